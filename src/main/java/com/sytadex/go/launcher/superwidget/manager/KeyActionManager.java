package com.sytadex.go.launcher.superwidget.manager;

import android.view.KeyEvent;

/**
 * Passes keys to the DragManager's listeners. Back is theirs while dragging is on.
 */
public class KeyActionManager {
	public boolean handleBack() {
		return DragManager.getInstance().isDragEnabled();
	}

	public void onKey(int what, int keyCode, KeyEvent event) {
		for (KeyEventListener listener : DragManager.getInstance().getListeners()) {
			listener.handleKeyDown(keyCode, event);
		}
	}
}
