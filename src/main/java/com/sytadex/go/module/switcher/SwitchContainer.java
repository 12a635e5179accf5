/*
 * Builds a bar of three parts added in order: an icon that opens the switch editor, a
 * SwitchDetailContainer showing the switches, and a setting view with a single edit cell. init()
 * also starts a SwitchQueryThread that loads the stored ids off the main thread, writes them into
 * switchIds and posts them to handler as message 1.
 */
package com.sytadex.go.module.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchIdStore;
import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseIcon;
import com.sytadex.utils.components.BaseSettingView;
import com.sytadex.utils.components.data.CellData;

import java.util.ArrayList;

public class SwitchContainer extends BaseContainer implements View.OnClickListener {

	SwitchIdStore dataProvider;

	/**
	 * Set when the editor is opened; nothing in this class clears it.
	 */
	private boolean editing;

	SwitchDetailContainer detailContainer;

	/**
	 * Written by SwitchQueryThread off the main thread; volatile so the main thread sees the
	 * loaded array.
	 */
	volatile int[] switchIds;

	public SwitchContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Full screen width and 15% of the screen height.
		setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.screenWidth,
				(int) (DisplayUtils.screenHeight * 0.15f)));
		BaseIcon icon = new BaseIcon(getContext());
		icon.viewWidth = DisplayUtils.sideMargin;
		icon.viewHeight = DisplayUtils.barHeight;
		icon.setBackgroundResource(R.drawable.switch_bg);
		icon.setIconResource(R.drawable.switch_left_icon);

		icon.setOnClickListener(this);
		icon.setId(255);
		addItem(icon);
		// Assigned before the thread starts, because the thread reads it at once.
		dataProvider = new SwitchIdStore(getContext());
		detailContainer = new SwitchDetailContainer(getContext());
		detailContainer.setId(256);
		// The thread reports through handler, which the field initializer has already set before
		// this body runs.
		new SwitchQueryThread(this, "query_switch_thread").start();

		addItem(detailContainer);

		BaseSettingView settingView = new SwitchSettingView(getContext());
		settingView.setSize(DisplayUtils.sideMargin, DisplayUtils.barHeight);
		Resources res = getContext().getResources();
		ArrayList data = new ArrayList();
		CellData info = new CellData();
		// One cell, with no text and the edit drawable.
		info.id = 1281;
		info.text = null;
		info.icon = res.getDrawable(R.drawable.edit_icon);
		data.add(info);
		settingView.setItems(data);

		settingView.setLayoutParams(new ViewGroup.LayoutParams(settingView.viewWidth,
				settingView.viewHeight));
		settingView.setBackgroundDrawable(res
				.getDrawable(R.drawable.settingview_line_bg));
		addItem(settingView);
	}

	@Override
	public void onClick(View view) {
		// Only the icon with id 255 is handled; clicks from other views do nothing.
		switch (view.getId()) {
		case 255:
			editing = true;
			Intent intent = new Intent(getContext(), EditActivity.class);
			intent.putExtra(
					"gowidget_is_tablet",
					DeviceUtils.isTablet(getContext()));
			if (dataProvider != null) {
				intent.putExtra("switchIds", dataProvider.getSwitchIds());
				intent.putExtra("WIDGET_ID", 1);
				intent.putExtra("from_super_widget_key", true);
				// Only an Activity context can receive the result for request code 16. Any other
				// context launches without a result, in a new task.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).startActivityForResult(
							intent, 16);
				} else {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				}
			}
			break;
		}
	}
	Handler handler = new SwitchContainerHandler(this);

}
