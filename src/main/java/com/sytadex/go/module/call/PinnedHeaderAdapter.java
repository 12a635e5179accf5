package com.sytadex.go.module.call;

import android.view.View;

/**
 * The adapter of a PinnedHeaderListView: says how the header stands at a position and fills it.
 */
public interface PinnedHeaderAdapter {
	/** 0: hidden, 1: pinned at the top, 2: pushed up by the next section. */
	public int getHeaderState(int position);

	/** Shows the header of the section at position with the given alpha (0-255). */
	public void configureHeader(View header, int position, int alpha);
}
