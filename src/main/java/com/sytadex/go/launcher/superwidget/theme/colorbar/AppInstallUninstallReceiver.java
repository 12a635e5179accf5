/*
 * Reacts to package install and removal broadcasts. The ViewPageActivity launcher icon is hidden
 * while the watched package com.sytadex.go.toucherpro is installed and shown again when it is
 * removed. After either event, this process ends if the current package stored in DataManager is
 * another app. Ending it stops PersistentService and then kills this app's own process.
 */
package com.sytadex.go.launcher.superwidget.theme.colorbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.sytadex.go.launcher.golauncherex.IconUtils;
import com.sytadex.go.launcher.golauncherex.ViewPageActivity;
import com.sytadex.go.launcher.superwidget.data.DataManager;
import com.sytadex.go.launcher.superwidget.global.GlobalConst;

public class AppInstallUninstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String packageName = intent.getDataString();
		if (packageName != null) {
			// Data strings look like package:com.example.app, so keeping the text after the last
			// colon leaves the bare package name.
			packageName = packageName.substring(packageName.lastIndexOf(":") + 1);
		}
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			if (packageName != null && packageName.equals("com.sytadex.go.toucherpro")) {
				IconUtils.hideIcon(context, GlobalConst.PACKAGE_NAME, ViewPageActivity.class.getName());
			}
			String currentPackage = DataManager.getInstance(context).getCurrentPackage();
			if (!currentPackage.equals(context.getPackageName())) {
				stopServiceAndExit(context);
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			if (packageName != null && packageName.equals("com.sytadex.go.toucherpro")) {
				IconUtils.showIcon(context, GlobalConst.PACKAGE_NAME, ViewPageActivity.class.getName());
			}
			// The removal of this app itself returns here, before DataManager is consulted.
			if (packageName.equals(context.getPackageName())) {
				return;
			}
			String currentPackage = DataManager.getInstance(context).getCurrentPackage();
			if (!currentPackage.equals(context.getPackageName())) {
				stopServiceAndExit(context);
			}
		}

	}

	private void stopServiceAndExit(Context context) {
		if (context != null) {
			Intent serviceIntent = new Intent(context, PersistentService.class);
			context.stopService(serviceIntent);
			// killProcess on our own pid ends the process at once, so the stopService call must
			// come first.
			Process.killProcess(Process.myPid());
		}
	}
}
