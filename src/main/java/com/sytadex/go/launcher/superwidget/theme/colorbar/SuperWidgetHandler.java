/*
 * Handles message 255 from SuperWidget by starting PersistentService with the application context.
 * Any exception from the start is logged instead of thrown, so the activity keeps running.
 */
package com.sytadex.go.launcher.superwidget.theme.colorbar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

class SuperWidgetHandler extends Handler {

	final SuperWidget widget;

	SuperWidgetHandler(SuperWidget activity) {
		widget = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 255:
			try{
			Intent stickyIntent = new Intent(
					widget.getApplicationContext(),
					PersistentService.class);
			widget.startService(stickyIntent);
			}catch (Exception e) {
				LogUtils.logError("SuperWidget", e);
			}
			break;
		}
	}
}
