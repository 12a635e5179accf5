package com.sytadex.go.module.weather.weatherUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

import java.util.Calendar;

/**
 * The weather app: whether it is installed, opening it or its store page, and day or night for
 * its sunrise and sunset.
 */
public class GoWeatherUtils {
	/** The weather app's package. */
	public static final String PACKAGE_NAME = "com.sytadex.go.weatherex";
	/** The authority of the provider that serves the weather app's data. */
	public static final String AUTHORITY = PACKAGE_NAME + ".provider";

	private static final String TAG = "GoWeatherUtils";

	public static boolean isGoWeatherInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void openGoWeather(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
		if (intent != null) {
			startActivity(context, intent);
		}
	}

	/**
	 * Opens the weather app's page in a market app, or in the browser when no market app is
	 * installed.
	 */
	public static void goToDownload(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME));
		}
		startActivity(context, intent);
	}

	/**
	 * Whether now lies between sunrise and sunset, both local "HH:mm". Times that cannot be read
	 * count as day.
	 */
	public static boolean isDayTime(String sunrise, String sunset) {
		int rise = toMinutes(sunrise);
		int set = toMinutes(sunset);
		if (rise < 0 || set < 0) {
			return true;
		}
		Calendar now = Calendar.getInstance();
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		return minutes >= rise && minutes < set;
	}

	private static int toMinutes(String time) {
		if (time == null) {
			return -1;
		}
		String[] parts = time.trim().split(":");
		try {
			return parts.length == 2 ? Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Starts the activity, in a new task when the context is not an activity. */
	static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtils.logError(TAG, e);
		}
	}
}
