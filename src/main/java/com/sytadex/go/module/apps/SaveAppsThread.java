package com.sytadex.go.module.apps;

import com.sytadex.go.launcher.superwidget.data.app.AppDataLoader;

import java.util.List;

/**
 * Saves a new choice of apps off the UI thread.
 */
public class SaveAppsThread extends Thread {
	private final List apps;
	private final AppDataLoader appDataLoader;

	public SaveAppsThread(List apps, AppDataLoader appDataLoader) {
		super("save_apps_thread");
		this.apps = apps;
		this.appDataLoader = appDataLoader;
	}

	@Override
	public void run() {
		appDataLoader.saveChosenApps(apps);
	}
}
