/*
 * Broadcast receiver that, for every intent it is registered for, asks its SectorDateDetail to
 * rebuild and redraw the time and date text.
 */
package com.sytadex.go.module.date;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DateChangeReceiver extends BroadcastReceiver {

	/**
	 * SectorDateDetail 对象
	 */
	final SectorDateDetail detail;

	DateChangeReceiver(SectorDateDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		detail.updateTime();
	}

}
