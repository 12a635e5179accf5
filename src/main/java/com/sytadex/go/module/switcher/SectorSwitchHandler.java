package com.sytadex.go.module.switcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sytadex.go.launcher.superwidget.util.SwitchIdUtils;

/**
 * Takes the ids that SectorSwitchQueryThread loaded (message 1) to the fan on the UI thread.
 */
class SectorSwitchHandler extends Handler {

	private final SectorSwitchContainer container;

	SectorSwitchHandler(SectorSwitchContainer container) {
		super(Looper.getMainLooper());
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			container.setSwitchIds(SwitchIdUtils.normalize((int[]) msg.obj));
		}
	}
}
