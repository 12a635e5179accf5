package com.sytadex.go.module.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Follows the brightness level and mode settings: on each change it works out the mode again and
 * broadcasts it.
 */
class BrightnessObserver extends ContentObserver {

	private final BrightnessSwitchHandler switchHandler;

	BrightnessObserver(BrightnessSwitchHandler switchHandler, Handler handler) {
		super(handler);
		this.switchHandler = switchHandler;
	}

	@Override
	public void onChange(boolean selfChange) {
		BrightnessSwitchHandler h = switchHandler;
		// The same reading as the handler's constructor: auto, else high, medium or low by level.
		if (h.isAutoBrightnessMode(h.context.getContentResolver())) {
			h.brightnessMode = 0;
		} else {
			int level = h.readBrightness(h.context);
			h.brightnessMode = level >= h.brightnessLevels[3] ? 3 : level >= h.brightnessLevels[2] ? 2 : 1;
		}
		h.broadcastState();
	}
}
