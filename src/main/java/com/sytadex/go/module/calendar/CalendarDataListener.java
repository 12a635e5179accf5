package com.sytadex.go.module.calendar;

/**
 * Told when the calendar events have been read.
 */
public interface CalendarDataListener {
	/**
	 * Called off the UI thread: result is the next event (id -100 when there is none), params the
	 * list of all events read.
	 */
	void onDataLoaded(boolean succ, Object result, Object params);
}
