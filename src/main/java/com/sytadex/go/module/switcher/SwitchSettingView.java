/*
 * Opens EditActivity when the strip's view with id 1281 is clicked; clicks on other views do
 * nothing. The intent carries the tablet flag and the saved ids, which EditActivity reads in
 * onCreate.
 */
package com.sytadex.go.module.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchIdStore;
import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.utils.components.BaseSettingView;

/**
 * The switch bar's setting strip: its edit cell (1281) opens EditActivity with the saved ids.
 */
public class SwitchSettingView extends BaseSettingView {

	public SwitchSettingView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == 1281) {
			Intent intent = new Intent(getContext(), EditActivity.class);
			intent.putExtra("gowidget_is_tablet", DeviceUtils.isTablet(getContext()));
			// The saved ids become EditActivity's checked boxes, listed first.
			intent.putExtra("switchIds", new SwitchIdStore(getContext()).getSwitchIds());
			intent.putExtra("WIDGET_ID", 1);
			intent.putExtra("from_super_widget_key", true);
			// Starting an activity from a context that is not an activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(getContext() instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			getContext().startActivity(intent);
		}
	}
}
