/*
 * Base activity that closes itself when another package is announced as current. It registers
 * KillOtherReceiver before the platform onCreate and unregisters it in onDestroy. The receiver
 * finishes the owning activity when the broadcast's current_package differs from this app's
 * package. Exceptions from registering or unregistering are swallowed.
 */
package com.sytadex.go.launcher.superwidget.theme.colorbar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class SelfConstructActivity extends Activity {
	private KillOtherReceiver killOtherReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try{
			registerKillOtherReceiver();
		}catch (Exception e) {
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		try{
			unregisterKillOtherReceiver();
		}catch (Exception e) {}
		super.onDestroy();
	}
	/**
	 * 监听killother广播,当前包不是本应用时自己finish掉
	 */
	private void registerKillOtherReceiver() {
		// The null check keeps a second call from registering twice, and unregistering clears the
		// field so a later call can register again.
		if (killOtherReceiver == null) {
			killOtherReceiver = new KillOtherReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.sytadex.go.touchhelperex.theme.killother.action");
			registerReceiver(killOtherReceiver, intentFilter);
		}
	}

	private void unregisterKillOtherReceiver() {
		if (killOtherReceiver != null) {
			unregisterReceiver(killOtherReceiver);
			killOtherReceiver = null;
		}
	}

	public class KillOtherReceiver extends BroadcastReceiver {

		final SelfConstructActivity owner;

		public KillOtherReceiver(SelfConstructActivity activity) {
			owner = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.sytadex.go.touchhelperex.theme.killother.action")) {
				String currentPackage = intent.getStringExtra("current_package");
				// A missing extra gives null, which never equals our package name, so the activity
				// finishes in that case too.
				if (!context.getPackageName().equals(currentPackage)) {
					owner.finish();
				}

			}
		}
	}
}
