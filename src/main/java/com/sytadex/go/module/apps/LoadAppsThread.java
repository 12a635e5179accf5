package com.sytadex.go.module.apps;

import android.os.Handler;

/**
 * Loads the saved choice off the UI thread and hands it to the apps view's handler.
 */
public class LoadAppsThread extends Thread {
	private final APPsDetailContainer container;

	public LoadAppsThread(APPsDetailContainer container, String name) {
		super(name);
		this.container = container;
	}

	@Override
	public void run() {
		Object apps = container.appDataLoader.loadChosenApps();
		Handler handler = container.handler;
		// release() clears the handler: a released view binds nothing
		if (handler != null) {
			handler.obtainMessage(0, apps).sendToTarget();
		}
	}
}
