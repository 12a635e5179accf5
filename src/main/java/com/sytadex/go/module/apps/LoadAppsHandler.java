package com.sytadex.go.module.apps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * Binds the saved choice that LoadAppsThread loaded to its apps view.
 */
public class LoadAppsHandler extends Handler {
	private final APPsDetailContainer container;

	public LoadAppsHandler(APPsDetailContainer container) {
		super(Looper.getMainLooper());
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		container.onDataChanged((List) msg.obj);
	}
}
