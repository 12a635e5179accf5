/*
 * The host's part under Robolectric: what the host app, the system and the other apps would give
 * this theme on a phone. It installs fake packages (the host app, the launcher app, the weather
 * app, any launchable app), registers the stand-in providers of stubs/ and fills them, and the
 * system settings, from a plain-text input file.
 *
 * Input lines: `<kind> key=value|key=value`; `#` starts a comment. A value `@+N` or `@-N` is now
 * plus or minus N minutes, in ms. Kinds: install (package, label); calendar, call, contact, city
 * and weather (rows of the stand-in providers, keys are their columns; weather is the weather
 * app's settings row, city one of its cities); setting (Settings.System key=value).
 */
package com.sytadex.stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

public class HostStubs {
	public static final String HOST_PACKAGE = "com.sytadex.go.toucherpro";
	public static final String LAUNCHER_PACKAGE = "com.sytadex.go.launcherex";

	/** The app's singletons: a new start of the app under the same JVM begins without them. */
	private static final String[] SINGLETONS = { "superwidget.manager.ObserverManager",
			"superwidget.manager.DragManager", "superwidget.manager.WidgetManager", "superwidget.data.DataManager",
			"superwidget.data.call.CallLogCache", "module.call.CallResourceManager", "module.call.CallDialer",
			"module.weather.manager.WeatherDataManager", "module.apps.AppsChangeNotifier",
			"module.switcher.handler.SwitchHandlerFactory", "module.switcher.SwitchManager",
			"module.calendar.CalendarLauncher" };
	private static Application startedFor;

	/**
	 * Registers the stand-ins for the system calendar, call log, contacts and the weather app's
	 * data, once for each start of the app; a new start also drops the app's singletons of an
	 * earlier one.
	 */
	public static void installProviders() {
		Application app = RuntimeEnvironment.getApplication();
		if (startedFor == app) {
			return;
		}
		startedFor = app;
		for (String name : SINGLETONS) {
			try {
				String prefix = name.startsWith("module") ? "com.sytadex.go." : "com.sytadex.go.launcher.";
				Field field = Class.forName(prefix + name).getDeclaredField("instance");
				field.setAccessible(true);
				field.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		Robolectric.setupContentProvider(CalendarStubProvider.class, "com.android.calendar");
		Robolectric.setupContentProvider(CallLogStubProvider.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(ContactsStubProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(WeatherStubProvider.class, WeatherStubProvider.AUTHORITY);
	}

	/** A fake installed app with one launchable activity, packageName + ".Main". */
	public static ComponentName installApp(Context context, String packageName, String label) {
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.name = label;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(main, filter);
		return main;
	}

	/** Reads the input file and installs, inserts and sets what its lines say. */
	public static void load(Context context, String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				int space = line.indexOf(' ');
				String kind = space < 0 ? line : line.substring(0, space);
				ContentValues values = parse(space < 0 ? "" : line.substring(space + 1));
				apply(context, kind, values);
			}
		} finally {
			reader.close();
		}
	}

	public static void apply(Context context, String kind, ContentValues values) {
		if ("install".equals(kind)) {
			installApp(context, values.getAsString("package"), values.getAsString("label"));
		} else if ("setting".equals(kind)) {
			for (String key : values.keySet()) {
				Settings.System.putString(context.getContentResolver(), key, values.getAsString(key));
			}
		} else {
			context.getContentResolver().insert(uriOf(kind), values);
		}
	}

	private static Uri uriOf(String kind) {
		if ("contact".equals(kind)) {
			return Uri.parse("content://com.android.contacts/contacts");
		} else if ("calendar".equals(kind)) {
			return Uri.parse("content://com.android.calendar/instances");
		} else if ("call".equals(kind)) {
			return CallLog.Calls.CONTENT_URI;
		} else if ("city".equals(kind) || "weather".equals(kind)) {
			return Uri.parse("content://" + WeatherStubProvider.AUTHORITY + ("city".equals(kind) ? "/cities" : "/settings"));
		}
		throw new IllegalArgumentException("unknown kind " + kind);
	}

	static ContentValues parse(String text) {
		ContentValues values = new ContentValues();
		for (String pair : text.split("\\|")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1).trim();
			if (value.matches("@[+-]\\d+")) {
				long minutes = Long.parseLong(value.substring(value.charAt(1) == '+' ? 2 : 1));
				values.put(key, System.currentTimeMillis() + minutes * 60000L);
			} else {
				values.put(key, value);
			}
		}
		return values;
	}
}
