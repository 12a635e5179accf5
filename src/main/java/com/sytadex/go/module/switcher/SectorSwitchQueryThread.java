package com.sytadex.go.module.switcher;

import android.os.Message;

/**
 * Loads the saved switch ids off the UI thread and hands them to the fan's handler as message 1.
 */
class SectorSwitchQueryThread extends Thread {

	final SectorSwitchContainer owner;

	SectorSwitchQueryThread(SectorSwitchContainer owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		int[] ids = owner.dataProvider.loadSwitchIds();
		if (owner.handler != null) {
			Message msg = owner.handler.obtainMessage();
			msg.what = 1;
			msg.obj = ids;
			owner.handler.sendMessage(msg);
		}
	}
}
