/*
 * Handles message 255 posted by GOTouchCommandReceiver. It stops PersistentService and kills this
 * process, using the context the receiver stored just before posting. With no stored context it
 * does nothing.
 */
package com.sytadex.go.launcher.superwidget.theme.colorbar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

class CommandHandler extends Handler {

	final GOTouchCommandReceiver receiver;

	CommandHandler(GOTouchCommandReceiver receiver) {

		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 255:
			if (receiver.context == null) {
				return;
			}

			Intent stickyIntent = new Intent(receiver.context, PersistentService.class);
			receiver.context.stopService(stickyIntent);
			Process.killProcess(Process.myPid());
			break;
		}
	}

}
