package com.sytadex.go.launcher.superwidget.manager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Views that want to hear of every touch on the screen.
 */
public class ObserverManager {
	private static ObserverManager instance;
	private final List<TouchEventListener> observers = new ArrayList<TouchEventListener>();

	public static synchronized ObserverManager getInstance() {
		if (instance == null) {
			instance = new ObserverManager();
		}
		return instance;
	}

	public void addObserver(TouchEventListener observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void removeObserver(TouchEventListener observer) {
		observers.remove(observer);
	}

	void notifyTouch(View view, float x, float y) {
		for (TouchEventListener observer : new ArrayList<TouchEventListener>(observers)) {
			observer.onScreenTouch(view, x, y);
		}
	}
}
