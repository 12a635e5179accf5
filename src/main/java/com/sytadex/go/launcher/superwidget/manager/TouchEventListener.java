package com.sytadex.go.launcher.superwidget.manager;

import android.view.View;

public interface TouchEventListener {
	void onScreenTouch(View view, float x, float y);
}
