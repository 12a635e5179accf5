package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery switch (16): relays the system's battery broadcast as
 * "touch_helper_switch_battery_change" with battery_Level (percent) and status (a BatteryManager
 * BATTERY_STATUS_* value); a tap opens the battery usage screen.
 */
class BatterySwitchHandler implements SwitchHandler {

	private final Context context;
	private BroadcastReceiver receiver;

	BatterySwitchHandler(Context context) {
		this.context = context;
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				relay(intent);
			}
		};
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	private void relay(Intent battery) {
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		Intent intent = new Intent("touch_helper_switch_battery_change");
		intent.putExtra("battery_Level", scale > 0 ? level * 100 / scale : level);
		intent.putExtra("status", battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
		context.sendBroadcast(intent);
	}

	@Override
	public void performSwitch() {
		Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Relays the last (sticky) battery broadcast; nothing before the system sent one. */
	@Override
	public void broadcastState() {
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			relay(battery);
		}
	}

	@Override
	public void unregisterObservers() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public int getSwitchId() {
		return 16;
	}
}
