package com.sytadex.go.launcher.superwidget.data.switches;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved choice of switches, in the order they are shown. Until a choice is saved it is the
 * switches this app has a handler for: GPS, battery, brightness, flash light and lock screen.
 */
public class SwitchIdStore {

	private static final int[] DEFAULT_IDS = { 11, 16, 14, 13, 9 };

	private final SharedPreferences prefs;

	public SwitchIdStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("switch_ids", Context.MODE_PRIVATE);
	}

	/** Reads the saved ids; the first read may wait for the preferences file, so callers run it off the UI thread. */
	public int[] loadSwitchIds() {
		String saved = prefs.getString("ids", null);
		if (saved == null) {
			return DEFAULT_IDS.clone();
		}
		if (saved.length() == 0) {
			return new int[0];
		}
		String[] parts = saved.split(",");
		int[] ids = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			ids[i] = Integer.parseInt(parts[i]);
		}
		return ids;
	}

	/** The saved ids as they are now, also when another store saved them since this one loaded. */
	public int[] getSwitchIds() {
		return loadSwitchIds();
	}

	public void saveSwitchIds(int[] ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(ids[i]);
		}
		prefs.edit().putString("ids", sb.toString()).commit();
	}
}
