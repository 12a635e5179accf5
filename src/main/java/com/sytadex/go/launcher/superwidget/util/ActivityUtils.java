package com.sytadex.go.launcher.superwidget.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ActivityUtils {
	public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
		if (activity != null) {
			activity.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	/** A full-screen window when fullScreen is set, with the content drawn over what is behind it. */
	public static void configureWindow(Activity activity, boolean fullScreen) {
		Window window = activity.getWindow();
		if (fullScreen) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		window.setBackgroundDrawableResource(android.R.color.transparent);
	}
}
