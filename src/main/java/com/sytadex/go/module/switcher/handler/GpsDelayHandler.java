package com.sytadex.go.module.switcher.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0, sent some seconds after a toggle, broadcasts the GPS state as it is by then.
 */
class GpsDelayHandler extends Handler {

	private final GpsSwitchHandler switchHandler;

	GpsDelayHandler(GpsSwitchHandler switchHandler) {
		super(Looper.getMainLooper());
		this.switchHandler = switchHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			switchHandler.broadcastState();
		}
	}
}
