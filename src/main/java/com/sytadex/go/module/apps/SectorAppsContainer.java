/*
 * Panel built on SectorBaseContainer, holding a home icon button with id 255 and an
 * APPsDetailContainer with id 256. The home button only finishes the hosting Activity.
 * onChildTouched turns a touch into a child index of the detail container and replays it through
 * clickChild. release passes to the detail container before the base class.
 */
package com.sytadex.go.module.apps;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.app.AppInfo;
import com.sytadex.go.launcher.superwidget.sector.SectorBaseContainer;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.utils.components.BaseIcon;

public class SectorAppsContainer extends SectorBaseContainer implements View.OnClickListener {

	private APPsDetailContainer detailContainer; // 详细APPS页容器
 
	// GO桌面的启动信息
	private AppInfo launcherIntentInfo;

	public SectorAppsContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildLayout();
	}

	public SectorAppsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout();
	}

	public SectorAppsContainer(Context context) {
		super(context);
		buildLayout();
	}

	// 创建布局
	private void buildLayout() {
		offset = 0;
		
		// 关闭入口View
		BaseIcon btn = new BaseIcon(getContext());
		btn.setIcon(getResources().getDrawable(R.drawable.app_home_icon));
		btn.setOnClickListener(this);
		btn.setId(255);
		addView(btn);

		detailContainer = new APPsDetailContainer(getContext());
		detailContainer.setId(256);
		addView(detailContainer);

		launcherIntentInfo = new AppInfo();
		launcherIntentInfo.packageName = "com.sytadex.go.launcherex";
		launcherIntentInfo.className = "com.jiubang.ggheart.apps.desks.diy.GoLauncher";
	}

	@Override
	public void release() {
		if (detailContainer != null) {
			detailContainer.release();
		}
		super.release();
	}

	@Override
	public void onChildTouched(View child, float x, float y) {
		super.onChildTouched(child, x, y);
		if (detailContainer != null) {
			// Turns touch x into a slot, adds the page offset and removes the empty leading slots.
			// Width 400, x - left 250, page 1 and 5 children give 2 + 4 - 3 = 3.
			int touchPos = (int) ((x - getLeft()) / (detailContainer.getWidth() / 4))
					+ detailContainer.getCurrentPage() * 4
					- detailContainer.emptySlotsInLastPage();
			detailContainer.clickChild(touchPos);
		}
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 255 :
				// Without an Activity context the tap does nothing.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			default :
				break;
		}
	}
}
