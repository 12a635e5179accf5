/*
 * Sector container with two children, a settings icon and a SettingDetailView, whose view ids
 * choose the target. The icon, id 255, opens the external settings activity. The detail view, id
 * 256, opens this app's own settings, and any touch the sector reports also opens them.
 */
package com.sytadex.go.module.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import com.sytadex.go.util.DisplayUtils;
import com.sytadex.go.launcher.superwidget.sector.SectorBaseContainer;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.utils.components.BaseIcon;

/**
 * 设置入口容器
 * 
 *
 */
public class SectorSettingContainer extends SectorBaseContainer implements OnClickListener{
	
	public SectorSettingContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		addIcons();
	}

	public SectorSettingContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		addIcons();
	}

	public SectorSettingContainer(Context context) {
		super(context);
		addIcons();
	}

	private void addIcons() {
		// 添加设置按钮
		BaseIcon settingIcon = new BaseIcon(getContext());
		// Icon width DisplayUtils.margin plus the detail view's measured width of screenWidth
		// minus margin add up to the screen width.
		settingIcon.iconWidth = DisplayUtils.margin;
		settingIcon.iconHeight = DisplayUtils.iconSize;
		settingIcon.setIcon(getResources().getDrawable(R.drawable.setting_icon));
		settingIcon.setHighlight(false);
		settingIcon.setOnClickListener(this);
		settingIcon.setId(255);
		this.addView(settingIcon);
		
		// 添加显示具体的设置
		SettingDetailView detailView = new SettingDetailView(getContext());
		detailView.setId(256);
		detailView.setOnClickListener(this);
		this.addView(detailView);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored whenever shouldInterceptChild returns true for the clicked view.
		if ( shouldInterceptChild(v) ) {
			return;
		}
		
		switch (v.getId()) {
			case 255: {
				SettingUtils.openExternalSettings(getContext());
				break;
			}
			case 256: {
				SettingUtils.openSettings(getContext());
				break;
			}
			
			default:
				break;
		}
	}
	
	@Override
	public void onChildTouched(View child, float x, float y) {
		super.onChildTouched(child, x, y);
		// After the base class handles the touch, this opens the internal settings for a touch on
		// any child.
		SettingUtils.openSettings(getContext());
	}
}
