/*
 * Starts calendar activities from any context: either the calendar app's main entry or one event's
 * view page with its instance times. A launch that fails is logged, not thrown to the caller.
 */
package com.sytadex.go.module.calendar;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

/**
 * Opens the calendar app, or one event in it.
 */
public class CalendarLauncher {
	private static CalendarLauncher instance;

	public static synchronized CalendarLauncher getInstance() {
		if (instance == null) {
			instance = new CalendarLauncher();
		}
		return instance;
	}

	public void openCalendar(Context context) {
		// The selector intent resolves to an app that declares the calendar category as a main
		// entry.
		start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
	}

	public void openEvent(Context context, long eventId, long begin, long end) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId));
		// The begin and end extras tell the calendar which instance of the event to show.
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
		start(context, intent);
	}

	private void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.logError("CalendarLauncher", e);
		}
	}
}
