/*
 * Opens the app chooser activity when its cell in the apps setting strip is clicked.
 */
package com.sytadex.go.module.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytadex.utils.components.BaseSettingView;

/**
 * The apps strip's setting cell: cell 1537 opens the app chooser.
 */
public class APPsSettingView extends BaseSettingView {

	public APPsSettingView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == 1537) {
			Intent intent = new Intent(getContext(), ChoiceAPPsActivity.class);
			// A context that is not an Activity has no task to start into, so the intent needs
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(getContext() instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			getContext().startActivity(intent);
		}
	}
}
