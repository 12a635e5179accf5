package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts the GPS state again when the location providers change.
 */
class GpsReceiver extends BroadcastReceiver {

	private final GpsSwitchHandler switchHandler;

	GpsReceiver(GpsSwitchHandler switchHandler) {
		this.switchHandler = switchHandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switchHandler.broadcastState();
	}
}
