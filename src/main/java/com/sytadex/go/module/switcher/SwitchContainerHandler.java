package com.sytadex.go.module.switcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes the ids that SwitchQueryThread loaded (message 1) to the bar's detail container on the UI
 * thread.
 */
class SwitchContainerHandler extends Handler {

	private final SwitchContainer container;

	SwitchContainerHandler(SwitchContainer container) {
		super(Looper.getMainLooper());
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && container.detailContainer != null) {
			container.detailContainer.setSwitchIds((int[]) msg.obj);
		}
	}
}
