/*
 * Holds a CalendarDataLoader built from the context's ContentResolver and the given listener, and
 * refresh starts its load; a null context is only logged, so no loader is created.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

public class CalendarModel {

	private CalendarDataLoader loader;
	
	public CalendarModel(Context context, CalendarDataListener listener) {
		if (context == null) {
			LogUtils.logError("CalendarModel", new Exception("Context is null in CalendarModel!"));
		} else {
			loader = new CalendarDataLoader(context.getContentResolver(), listener);
		}
	}
	
	public void refresh() {
		loader.load();
	}
	

}
