package com.sytadex.go.module.weather.weatherUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.AlarmClock;

/**
 * Opens the clock app.
 */
public class ClockHelper {
	/** Clock apps tried, in order, when nothing shows the alarms. */
	private static final String[] CLOCK_PACKAGES = {
		"com.android.deskclock",
		"com.google.android.deskclock",
		"com.sec.android.app.clockpackage",
		"com.htc.android.worldclock",
	};

	/**
	 * Opens the alarm-clock screen, or else the first installed clock app of CLOCK_PACKAGES.
	 */
	public static void openClock(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		if (intent.resolveActivity(pm) == null) {
			intent = null;
			for (int i = 0; i < CLOCK_PACKAGES.length && intent == null; i++) {
				intent = pm.getLaunchIntentForPackage(CLOCK_PACKAGES[i]);
			}
		}
		if (intent != null) {
			GoWeatherUtils.startActivity(context, intent);
		}
	}
}
