package com.sytadex.go.launcher.superwidget.manager;

import android.view.View;

/**
 * Holds the view the panel currently shows; null clears it.
 */
public class ContentViewManager {
	private View view;

	public void setView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
