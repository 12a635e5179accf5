package com.sytadex.go.launcher.superwidget.global;

import android.app.Application;
import android.content.Context;

import com.sytadex.go.util.DisplayUtils;

public class ThemeColorBarApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		DisplayUtils.init(this);
	}

	public static Context getContext() {
		return context;
	}
}
