package com.sytadex.go.launcher.superwidget.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether cells are being edited by dragging, and who wants keys meanwhile.
 */
public class DragManager {
	private static DragManager instance;
	private final List<KeyEventListener> listeners = new ArrayList<KeyEventListener>();
	private boolean dragEnabled;

	public static synchronized DragManager getInstance() {
		if (instance == null) {
			instance = new DragManager();
		}
		return instance;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public void addListener(KeyEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(KeyEventListener listener) {
		listeners.remove(listener);
	}

	List<KeyEventListener> getListeners() {
		return new ArrayList<KeyEventListener>(listeners);
	}
}
