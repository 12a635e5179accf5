package com.sytadex.go.module.apps;

import com.sytadex.go.launcher.superwidget.data.app.AppDataLoader;
import com.sytadex.go.launcher.superwidget.data.app.AppInfo;

/**
 * The single choice's answer: the picked app takes the chooser's thAppViewIndex in the saved
 * choice, open apps fans hear of the new choice, and the chooser closes.
 */
public class AppChosenListener {
	private final ChoiceAPPsActivity activity;

	public AppChosenListener(ChoiceAPPsActivity activity) {
		this.activity = activity;
	}

	public void onAppChosen(final AppInfo app) {
		final AppDataLoader loader = activity.appDataLoader;
		final int index = activity.thAppViewIndex;
		new Thread("save_chosen_app") {
			@Override
			public void run() {
				AppsChangeNotifier.getInstance().notifyDataChanged(loader.saveChosenApp(index, app));
			}
		}.start();
		activity.finish();
	}
}
