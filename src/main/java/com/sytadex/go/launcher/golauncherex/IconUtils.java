package com.sytadex.go.launcher.golauncherex;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Hides or shows a launcher icon by disabling or enabling its activity.
 */
public class IconUtils {
	public static void hideIcon(Context context, String packageName, String className) {
		setEnabled(context, packageName, className, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
	}

	public static void showIcon(Context context, String packageName, String className) {
		setEnabled(context, packageName, className, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
	}

	private static void setEnabled(Context context, String packageName, String className, int state) {
		context.getPackageManager().setComponentEnabledSetting(
				new ComponentName(packageName, className), state, PackageManager.DONT_KILL_APP);
	}
}
