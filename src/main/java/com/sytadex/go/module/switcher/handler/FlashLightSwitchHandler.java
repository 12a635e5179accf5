/*
 * Opens LedFlashActivity on a tap and reports the state from that activity's static flashOn field,
 * since the handler holds no camera itself. It registers nothing, so unregisterObservers has
 * nothing to undo.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;

/**
 * The flash light switch (13): a tap opens LedFlashActivity, whose button lights the flash.
 */
class FlashLightSwitchHandler implements SwitchHandler {

	private final Context context;

	FlashLightSwitchHandler(Context context) {
		this.context = context;
	}

	@Override
	public void performSwitch() {
		Intent intent = new Intent(context, LedFlashActivity.class);
		// The factory passes the application context, and starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_flash_light_change");
		// STATUS is 1 while lit and 0 otherwise, the same values LedFlashActivity broadcasts after
		// each change.
		intent.putExtra("STATUS", LedFlashActivity.flashOn ? 1 : 0);
		context.sendBroadcast(intent);
	}

	@Override
	public void unregisterObservers() {
	}

	@Override
	public int getSwitchId() {
		return 13;
	}
}
