package com.sytadex.go.module.switcher;

import android.content.Context;
import android.content.Intent;

/**
 * Told of every switch state-change broadcast that a SwitchStateReceiver receives.
 */
public interface SwitchStateListener {
	void onReceive(Context context, Intent intent);
}
