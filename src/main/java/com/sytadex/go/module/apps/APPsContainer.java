/*
 * Builds a side panel strip from three items added in order through addItem: a home icon button,
 * an APPsDetailContainer page of app shortcuts, and an APPsSettingView holding a single add cell.
 * The container handles the home button's clicks itself. A tap either launches the app described
 * by launcherIntentInfo and closes the hosting Activity, or opens ViewPageActivity when that
 * package is not installed. Both constructors run buildLayout, so the items exist as soon as the
 * view is constructed.
 */
package com.sytadex.go.module.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.golauncherex.AppUtils;
import com.sytadex.go.launcher.golauncherex.ViewPageActivity;
import com.sytadex.go.launcher.superwidget.data.app.AppInfo;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseIcon;
import com.sytadex.utils.components.BaseSettingView;
import com.sytadex.utils.components.data.CellData;

import java.util.ArrayList;
import java.util.List;

public class APPsContainer extends BaseContainer implements View.OnClickListener {

	APPsDetailContainer detailContainer; // 详细APPS页容器
 
	// GO桌面的启动信息
	private AppInfo launcherIntentInfo;

	public APPsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout();
	}

	public APPsContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildLayout();
	}

	// 创建布局
	private void buildLayout() {
		// GO桌面入口View
		BaseIcon btn = new BaseIcon(getContext());
		// The button takes the side strip width and the full screen height from DisplayUtils, the
		// same size later given to the setting view.
		btn.viewWidth = DisplayUtils.sideWidth;
		btn.viewHeight = DisplayUtils.screenHeight;
		btn.setBackgroundResource(R.drawable.app_bg);
		btn.setIcon(getResources().getDrawable(R.drawable.app_home_icon));
		btn.setOnClickListener(this);
		// Id 255 is the value onClick switches on; any other clicked view falls to the default
		// branch and does nothing.
		btn.setId(255);
		addItem(btn);

		detailContainer = new APPsDetailContainer(getContext());
		addItem(detailContainer);

		// 设置View
		BaseSettingView settingView = new APPsSettingView(getContext());
		settingView.setSize(DisplayUtils.sideWidth, DisplayUtils.screenHeight);
		Resources res = getContext().getResources();
		List list = new ArrayList();
		CellData dat = new CellData();
		// The setting view gets a one-element list: a cell with id 1537, the add drawable and no
		// text.
		dat.id = 1537;
		dat.text = null; 
		dat.icon = res.getDrawable(R.drawable.add);
		list.add(dat);
		settingView.setItems(list);

		settingView.setLayoutParams(new ViewGroup.LayoutParams(settingView.viewWidth,
				settingView.viewHeight));
		settingView.setBackgroundDrawable(res
				.getDrawable(R.drawable.settingview_line_bg));
		addItem(settingView);

		launcherIntentInfo = new AppInfo();
		launcherIntentInfo.packageName = "com.sytadex.go.launcherex";
		launcherIntentInfo.className = "com.jiubang.ggheart.apps.desks.diy.GoLauncher";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 255:
			// Installation is checked on every tap, so installing or removing the package between
			// taps changes which branch runs.
			if (AppUtils
					.getAppState(getContext(), "com.sytadex.go.launcherex").installed) {
				if (launcherIntentInfo != null) {
					launcherIntentInfo.launch(getContext());
				}
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			} else {
				Intent intent = new Intent(getContext(),
						ViewPageActivity.class);
				// Starting an Activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK; from an Activity the new screen joins that Activity's
				// task.
				if (!(getContext() instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				getContext().startActivity(intent);
			}
		default:
			break;
		}
	}
}
