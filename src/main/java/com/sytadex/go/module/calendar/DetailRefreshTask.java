package com.sytadex.go.module.calendar;

import com.sytadex.utils.components.scroller.ScreenScroller;

import java.util.List;

/**
 * Rebuilds the detail container's pages on the UI thread: one item for each event read, or one
 * item saying there is no upcoming event.
 */
class DetailRefreshTask implements Runnable {

	final CalendarDetailContainer container;

	DetailRefreshTask(CalendarDetailContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		container.removeAllViews();
		List list = container.eventList;
		if (list != null && !list.isEmpty()) {
			for (Object o : list) {
				CalendarDetailItem item = new CalendarDetailItem(container.getContext());
				item.setEvent((CalendarEvent) o);
				container.addView(item);
			}
		} else {
			// An item without an event shows the no-event text.
			container.addView(new CalendarDetailItem(container.getContext()));
		}
		ScreenScroller scroller = container.getScroller();
		scroller.setScreenCount(container.getChildCount());
		scroller.setCurrentScreen(0);
		container.requestLayout();
		container.invalidate();
	}
}
