package com.sytadex.go.launcher.superwidget.manager;

import android.content.Context;

import com.sytadex.go.launcher.superwidget.data.DataManager;

/**
 * Turns the cropped app background on or off.
 */
public class AppBackgroundManager {
	public void setEnabled(Context context, boolean enabled) {
		DataManager.getInstance(context).setAppBackgroundEnabled(enabled);
	}
}
