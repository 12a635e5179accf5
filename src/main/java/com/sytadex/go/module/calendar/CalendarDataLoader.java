/*
 * Each load() call queries the event instances for the next seven days on a new worker thread,
 * sorted by start time, and reports to the listener from that thread. A failed query reports
 * not-ok with null result and params. An empty one reports ok with a placeholder first event whose
 * id is -100, plus the empty list.
 */
package com.sytadex.go.module.calendar;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract.Instances;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the upcoming event instances through CalendarProvider on its own thread and hands them
 * to the listener.
 */
public class CalendarDataLoader {
	/** How far ahead events are read. */
	private static final long RANGE = 7 * 24 * 60 * 60 * 1000L;

	private static final String[] PROJECTION = { BaseColumns._ID, Instances.TITLE, Instances.BEGIN,
			Instances.END, Instances.EVENT_LOCATION, Instances.EVENT_ID };

	private final ContentResolver resolver;
	private final CalendarDataListener listener;

	public CalendarDataLoader(ContentResolver resolver, CalendarDataListener listener) {
		this.resolver = resolver;
		this.listener = listener;
	}

	public void load() {
		new Thread("calendar_loader") {
			@Override
			public void run() {
				List<CalendarEvent> events;
				try {
					events = query();
				} catch (Exception e) {
					LogUtils.logError("CalendarDataLoader", e);
					listener.onDataLoaded(false, null, null);
					return;
				}
				CalendarEvent first;
				if (events.isEmpty()) {
					first = new CalendarEvent();
					first.id = -100;
				} else {
					first = events.get(0);
				}
				listener.onDataLoaded(true, first, events);
			}
		}.start();
	}

	private List<CalendarEvent> query() {
		long begin = System.currentTimeMillis();
		// The range start and end, now and now plus RANGE (604800000 ms), are appended as two path
		// segments.
		Uri uri = CalendarProvider.contentUri.buildUpon().appendPath(String.valueOf(begin))
				.appendPath(String.valueOf(begin + RANGE)).build();
		List<CalendarEvent> events = new ArrayList<CalendarEvent>();
		Cursor c = resolver.query(uri, PROJECTION, null, null, Instances.BEGIN + " ASC");
		// A null cursor gives an empty list, which load() reports as the -100 placeholder.
		if (c == null) {
			return events;
		}
		try {
			while (c.moveToNext()) {
				CalendarEvent event = new CalendarEvent();
				// The column indexes follow PROJECTION's order.
				event.id = c.getLong(0);
				event.title = c.getString(1);
				event.startTime = c.getLong(2);
				event.endTime = c.getLong(3);
				event.location = c.getString(4);
				event.eventId = c.getLong(5);
				events.add(event);
			}
		} finally {
			// The cursor is closed even when a read throws; the exception then reaches the catch
			// in load().
			c.close();
		}
		return events;
	}
}
