/*
 * A process-wide registry that hands each new chosen-apps list to every registered
 * DataChangeListener. Callers may be on any thread, but listeners are only called on the main
 * thread.
 */
package com.sytadex.go.module.apps;

import android.os.Handler;
import android.os.Looper;

import com.sytadex.utils.components.DataChangeListener;
import com.sytadex.utils.components.ListenerRegistry;

import java.util.List;

/**
 * Tells the registered apps views, on the UI thread, that the chosen apps changed.
 */
public class AppsChangeNotifier extends ListenerRegistry {
	private static AppsChangeNotifier instance;

	public static synchronized AppsChangeNotifier getInstance() {
		if (instance == null) {
			instance = new AppsChangeNotifier();
		}
		return instance;
	}

	public void register(DataChangeListener listener) {
		addListener(listener);
	}

	public void unregister(DataChangeListener listener) {
		removeListener(listener);
	}

	public void notifyDataChanged(final List apps) {
		// Off the main thread, the same call is posted to the main looper and runs again there, so
		// the loop below only ever runs on the UI thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			for (Object listener : getListeners()) {
				((DataChangeListener) listener).onDataChanged(apps);
			}
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					notifyDataChanged(apps);
				}
			});
		}
	}
}
