/*
 * Passes every broadcast it receives to the CalendarIcon given at construction, which refreshes
 * its day through updateDay; the intent's action and extras are never read.
 */
package com.sytadex.go.module.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CalendarIconReceiver extends BroadcastReceiver {

	final CalendarIcon icon;

	CalendarIconReceiver(CalendarIcon icon) {
		this.icon = icon;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		icon.updateDay();
	}

}
