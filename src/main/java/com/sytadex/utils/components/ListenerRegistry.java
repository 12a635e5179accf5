package com.sytadex.utils.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners; each is held once.
 */
public class ListenerRegistry {
	private final List listeners = new ArrayList();

	public synchronized void addListener(Object listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(Object listener) {
		listeners.remove(listener);
	}

	/** A copy, so a listener may remove itself while the list is walked. */
	public synchronized List getListeners() {
		return new ArrayList(listeners);
	}
}
