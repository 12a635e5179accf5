/*
 * Collects both app lists on a worker and delivers them to the chooser's handler as one LOAD_DONE
 * message.
 */
package com.sytadex.go.module.apps;

import android.os.Handler;

import com.sytadex.go.launcher.superwidget.data.app.AppDataLoader;

import java.util.List;

/**
 * Loads the installed apps and the saved choice for the chooser, off the UI thread.
 */
public class LoadChoiceAppsThread extends Thread {
	private final ChoiceAPPsActivity activity;
	private final Handler handler;
	private final AppDataLoader appDataLoader;

	public LoadChoiceAppsThread(ChoiceAPPsActivity activity, Handler handler, AppDataLoader appDataLoader) {
		super("load_choice_apps_thread");
		this.activity = activity;
		this.handler = handler;
		this.appDataLoader = appDataLoader;
	}

	@Override
	public void run() {
		// Index 0 holds the installed apps and index 1 the saved choice, the order
		// ChoiceAppsHandler reads them in.
		List[] lists = { appDataLoader.loadInstalledApps(), appDataLoader.loadChosenApps() };
		// A chooser that is already closing gets no message, so its views are not filled after it
		// goes.
		if (!activity.isFinishing()) {
			handler.obtainMessage(ChoiceAppsHandler.LOAD_DONE, lists).sendToTarget();
		}
	}
}
