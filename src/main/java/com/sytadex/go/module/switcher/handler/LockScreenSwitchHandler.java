package com.sytadex.go.module.switcher.handler;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The lock screen switch (9): a tap locks the screen through LockScreenReceiver, the app's device
 * admin, or first asks the user to make it an admin.
 */
class LockScreenSwitchHandler implements SwitchHandler {

	private final Context context;

	LockScreenSwitchHandler(Context context) {
		this.context = context;
	}

	@Override
	public void performSwitch() {
		DevicePolicyManager policyMgr = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(context, LockScreenReceiver.class);
		if (policyMgr.isAdminActive(admin)) {
			policyMgr.lockNow();
		} else {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		// The switch has one state; this restores the icon that the tap dimmed.
		broadcastState();
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_switch_lock_screen_change");
		intent.putExtra("STATUS", 0);
		context.sendBroadcast(intent);
	}

	@Override
	public void unregisterObservers() {
	}

	@Override
	public int getSwitchId() {
		return 9;
	}
}
