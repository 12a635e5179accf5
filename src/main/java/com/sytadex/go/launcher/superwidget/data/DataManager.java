package com.sytadex.go.launcher.superwidget.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference store: the panel's first-close flag, the call settings tips, the host's
 * current theme package and the app background switch.
 */
public class DataManager {
	private static DataManager instance;
	private final SharedPreferences prefs;

	private DataManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("theme_settings", Context.MODE_PRIVATE);
	}

	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager(context);
		}
		return instance;
	}

	public boolean isPanelClosedOnce() {
		return prefs.getBoolean("flag", false);
	}

	public void setPanelClosedOnce(boolean closedOnce) {
		prefs.edit().putBoolean("flag", closedOnce).commit();
	}

	public boolean isTipHidden() {
		return prefs.getBoolean("tip_hidden", false);
	}

	public boolean isDemoShown() {
		return prefs.getBoolean("demo_shown", false);
	}

	public void setDemoShown(boolean shown) {
		prefs.edit().putBoolean("demo_shown", shown).commit();
	}

	/** The theme package the host last named as current; empty until the host names one. */
	public String getCurrentPackage() {
		return prefs.getString("current_package", "");
	}

	public void setCurrentPackage(String packageName) {
		prefs.edit().putString("current_package", packageName).commit();
	}

	public boolean isAppBackgroundEnabled() {
		return prefs.getBoolean("app_background", false);
	}

	public void setAppBackgroundEnabled(boolean enabled) {
		prefs.edit().putBoolean("app_background", enabled).commit();
	}
}
