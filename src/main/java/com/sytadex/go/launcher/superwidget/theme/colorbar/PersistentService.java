/*
 * A service that cannot be bound and that, when created, moves itself to the foreground with an
 * empty Notification under a fixed id, so the system treats this process as foreground work.
 */
package com.sytadex.go.launcher.superwidget.theme.colorbar;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// 保活Service
public class PersistentService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Notification notif = new Notification();
		startForeground(268435455, notif);
	}
}
