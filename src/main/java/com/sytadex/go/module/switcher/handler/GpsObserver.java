package com.sytadex.go.module.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Broadcasts the GPS state again when the location providers setting changes.
 */
class GpsObserver extends ContentObserver {

	private final GpsSwitchHandler switchHandler;

	GpsObserver(GpsSwitchHandler switchHandler, Handler handler) {
		super(handler);
		this.switchHandler = switchHandler;
	}

	@Override
	public void onChange(boolean selfChange) {
		switchHandler.broadcastState();
	}
}
