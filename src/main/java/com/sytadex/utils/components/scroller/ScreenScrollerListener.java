package com.sytadex.utils.components.scroller;

/**
 * What a pager view hears from its ScreenScroller.
 */
public interface ScreenScrollerListener {
	ScreenScroller getScroller();

	void setScroller(ScreenScroller scroller);

	/** A drag has begun to move the pages. */
	void onScrollStart();

	/** The pages are moving on their own to the page the release chose. */
	default void onFlingStart() {
	}

	default void onScrollChanged(int scrollX, int scrollY) {
	}

	void onScreenChanged(int newScreen, int oldScreen);

	void onScrollFinish();

	/** A touch stopped the pages while they moved on their own. */
	default void onFlingIntercepted() {
	}
}
