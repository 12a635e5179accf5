package com.sytadex.go.launcher.golauncherex;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device knows of another app.
 */
public class AppUtils {
	public static class AppState {
		public boolean installed;
	}

	public static AppState getAppState(Context context, String packageName) {
		AppState state = new AppState();
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			state.installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			state.installed = false;
		}
		return state;
	}
}
