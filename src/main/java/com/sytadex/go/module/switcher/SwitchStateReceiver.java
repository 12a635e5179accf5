/*
 * Forwards each broadcast it receives, unchanged, to the listener given at construction; it does
 * no filtering by action itself.
 */
package com.sytadex.go.module.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each state-change broadcast (SwitchActions.ACTIONS) on to its listener.
 */
public class SwitchStateReceiver extends BroadcastReceiver {

	private final SwitchStateListener listener;

	public SwitchStateReceiver(SwitchStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With a null listener, every broadcast is ignored.
		if (listener != null) {
			listener.onReceive(context, intent);
		}
	}
}
