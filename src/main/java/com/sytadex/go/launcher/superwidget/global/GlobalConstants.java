package com.sytadex.go.launcher.superwidget.global;

public class GlobalConstants {
	/** The calendar provider's instances table on devices before API 14. */
	public static final String CALENDAR_INSTANCES_URI = "content://com.android.calendar/instances/when";
}
