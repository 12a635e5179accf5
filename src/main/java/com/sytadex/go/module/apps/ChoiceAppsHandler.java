package com.sytadex.go.module.apps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.app.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser's UI-thread side: when the apps are loaded it shows them in the grid, checks the
 * ones chosen before and enables Finish.
 */
public class ChoiceAppsHandler extends Handler {
	static final int LOAD_DONE = 1;
	private final ChoiceAPPsActivity activity;

	public ChoiceAppsHandler(ChoiceAPPsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != LOAD_DONE) {
			return;
		}
		// obj: the installed apps, then the saved choice
		List[] lists = (List[]) msg.obj;
		List names = new ArrayList();
		for (Object app : lists[1]) {
			names.add(((AppInfo) app).className);
		}
		activity.selectedApps = names;
		activity.loadingBar.setVisibility(View.GONE);
		activity.gridView.setApps(lists[0]);
		activity.gridView.setSelectedItems(lists[1]);
		activity.gridView.setVisibility(View.VISIBLE);
		activity.finishButton.setEnabled(true);
	}
}
