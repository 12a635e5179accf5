/*
 * Handles two broadcasts. One announces which package is current, and that package is saved in
 * DataManager; the other hides the ViewPageActivity icon. For either, if the announced package is
 * not this app, the receiver stores the context for CommandHandler and posts message 255. That
 * message ends the process after 1 s for the first broadcast and 3 s for the second.
 */
package com.sytadex.go.launcher.superwidget.theme.colorbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sytadex.go.launcher.golauncherex.IconUtils;
import com.sytadex.go.launcher.golauncherex.ViewPageActivity;
import com.sytadex.go.launcher.superwidget.data.DataManager;
import com.sytadex.go.launcher.superwidget.global.GlobalConst;

// 接收GO Touch的广播命令，当前包不是本应用时延时结束本进程

public class GOTouchCommandReceiver extends BroadcastReceiver {
	private Handler handler = new CommandHandler(this);

	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.sytadex.go.touchhelperex.theme.killother.action")) {
			String currentPackage = intent.getStringExtra("current_package");
			DataManager.getInstance(context).setCurrentPackage(currentPackage);
			// A missing current_package extra is null, which never equals our package name, so it
			// schedules the exit too; for the first action the null is also saved in DataManager.
			if (!context.getPackageName().equals(currentPackage)) {
				this.context = context;
				handler.sendEmptyMessageDelayed(255, 1000L);
			}

		} else if (action.equals("com.sytadex.go.toucherpro.gotouch_command_hide_icon_action")) {
			IconUtils.hideIcon(context, GlobalConst.PACKAGE_NAME, ViewPageActivity.class.getName());
			
			String currentPackage = intent.getStringExtra("current_package");
			if (!context.getPackageName().equals(currentPackage)) {
				this.context = context;
				handler.sendEmptyMessageDelayed(255, 3000L);
			}
		}

	}
}
