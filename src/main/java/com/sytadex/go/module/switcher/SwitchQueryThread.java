/*
 * Loads the stored switch ids on its own thread, writes them into the owner's switchIds, then
 * sends them to the owner's handler as message 1.
 */
package com.sytadex.go.module.switcher;

import android.os.Message;

class SwitchQueryThread extends Thread {
	
	final SwitchContainer owner;
	

	SwitchQueryThread(SwitchContainer owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.switchIds = owner.dataProvider.loadSwitchIds();
		if (owner.handler != null) {
			Message msg = owner.handler.obtainMessage();
			msg.what = 1;
			msg.obj = owner.switchIds;
			owner.handler.sendMessage(msg);

		}
	}
}
