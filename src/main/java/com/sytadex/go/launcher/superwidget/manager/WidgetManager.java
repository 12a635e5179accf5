package com.sytadex.go.launcher.superwidget.manager;

import android.view.View;

/**
 * Tells the screen-touch observers where a touch went down.
 */
public class WidgetManager {
	private static WidgetManager instance;

	public static synchronized WidgetManager getInstance() {
		if (instance == null) {
			instance = new WidgetManager();
		}
		return instance;
	}

	public void onTouchDown(View root, float x, float y) {
		ObserverManager.getInstance().notifyTouch(root, x, y);
	}
}
