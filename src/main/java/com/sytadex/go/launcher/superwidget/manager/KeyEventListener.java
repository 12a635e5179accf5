package com.sytadex.go.launcher.superwidget.manager;

import android.view.KeyEvent;

public interface KeyEventListener {
	boolean handleKeyDown(int keyCode, KeyEvent event);

	boolean handleKeyUp(int keyCode, KeyEvent event);
}
