package com.sytadex.go.launcher.superwidget.data.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

/**
 * One app of the apps fan or the chooser: its launch component, label and icon. The "+" cell
 * has mode 0 and no package; an app has mode 1.
 */
public class AppInfo {
	public String packageName;
	public String className;
	public String label;
	public Drawable icon;
	public int mode;

	/** Starts the app's launch activity; a context that is no Activity starts it in a new task. */
	public void launch(Context context) {
		if (packageName == null || className == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(packageName, className);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtils.logError("AppInfo", e);
		}
	}
}
