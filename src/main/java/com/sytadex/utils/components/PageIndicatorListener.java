/*
 * Callback for a page count or page change, each tagged with what.
 */
package com.sytadex.utils.components;

public interface PageIndicatorListener {
	void onPageCountChanged(int what, int count);

	void onPageChanged(int what, int page);
}
