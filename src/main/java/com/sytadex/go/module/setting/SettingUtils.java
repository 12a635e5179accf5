/*
 * Static helpers that launch settings screens; a null context makes each one do nothing.
 */
package com.sytadex.go.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

public class SettingUtils {
	public static void openSettings(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, TouchHelperSettingActivity.class);
			if (!(context instanceof Activity)) {
				// Starting an activity from a context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	public static void openExternalSettings(Context context) {
		if (context != null) {
			try {
				Intent intent = new Intent();
				intent.setClassName("com.sytadex.go.toucherpro", "com.sytadex.go.touchhelperex.TouchHelperSettingActivity");
				context.startActivity(intent);
			} catch (Exception e) {
				// If the first package's activity cannot be started, the second package is tried.
				// If both fail, only the first exception is logged.
				try {
					Intent intent = new Intent();
					intent.setClassName("com.sytadex.go.touchhelperex", "com.sytadex.go.touchhelperex.TouchHelperSettingActivity");
					context.startActivity(intent);
				} catch (Exception e2) {
					LogUtils.logError("SettingUtils", e);
				}
			}
		}
	}
}
