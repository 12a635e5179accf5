package com.sytadex.go.launcher.superwidget.data.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the installed launchable apps, and loads and saves the apps fan's choice: the chosen apps
 * in their order, kept as class names and packages.
 */
public class AppDataLoader {
	private static final String SEPARATOR = ";";
	private final Context context;
	private final SharedPreferences prefs;

	public AppDataLoader(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		prefs = this.context.getSharedPreferences("apps_choice", Context.MODE_PRIVATE);
	}

	/** The MAIN/LAUNCHER activities of the installed apps, by label. */
	public List<AppInfo> loadInstalledApps() {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> infos = queryLaunchable(pm);
		Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo info : infos) {
			apps.add(toAppInfo(pm, info.activityInfo));
		}
		return apps;
	}

	/** The saved choice in its order; an app that is no longer launchable is left out. */
	public List<AppInfo> loadChosenApps() {
		String[] classes = split(prefs.getString("class_names", ""));
		String[] packages = split(prefs.getString("packages", ""));
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> infos = queryLaunchable(pm);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (int i = 0; i < classes.length && i < packages.length; i++) {
			for (ResolveInfo info : infos) {
				if (classes[i].equals(info.activityInfo.name) && packages[i].equals(info.activityInfo.packageName)) {
					apps.add(toAppInfo(pm, info.activityInfo));
					break;
				}
			}
		}
		return apps;
	}

	public void saveChosenApps(List<AppInfo> apps) {
		List<String> classes = new ArrayList<String>();
		List<String> packages = new ArrayList<String>();
		for (AppInfo app : apps) {
			classes.add(app.className);
			packages.add(app.packageName);
		}
		prefs.edit().putString("class_names", TextUtils.join(SEPARATOR, classes))
				.putString("packages", TextUtils.join(SEPARATOR, packages)).commit();
	}

	/**
	 * Puts app at index of the saved choice, replacing the app there, or appends it when the index
	 * is outside the list. Returns the new choice.
	 */
	public List<AppInfo> saveChosenApp(int index, AppInfo app) {
		List<AppInfo> apps = loadChosenApps();
		if (index >= 0 && index < apps.size()) {
			apps.set(index, app);
		} else {
			apps.add(app);
		}
		saveChosenApps(apps);
		return apps;
	}

	private static List<ResolveInfo> queryLaunchable(PackageManager pm) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return new ArrayList<ResolveInfo>(pm.queryIntentActivities(intent, 0));
	}

	private static String[] split(String value) {
		return value.length() == 0 ? new String[0] : value.split(SEPARATOR);
	}

	private static AppInfo toAppInfo(PackageManager pm, ActivityInfo info) {
		AppInfo app = new AppInfo();
		app.packageName = info.packageName;
		app.className = info.name;
		app.label = String.valueOf(info.loadLabel(pm));
		app.icon = info.loadIcon(pm);
		app.mode = 1;
		return app;
	}
}
