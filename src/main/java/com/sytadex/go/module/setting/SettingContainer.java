/*
 * Container that adds a settings icon and a SettingDetailView through BaseContainer.addItem, and
 * clicking either one opens this app's settings activity.
 */
package com.sytadex.go.module.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import com.sytadex.go.util.DisplayUtils;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseIcon;

/**
 * 设置入口容器
 * 
 *
 */
public class SettingContainer extends BaseContainer implements OnClickListener{
	
	public SettingContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addIcons();
	}
	
	public SettingContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		addIcons();
	}

	private void addIcons() {
		// 添加设置按钮
		BaseIcon settingIcon = new BaseIcon(getContext());
		// Same sizing as SectorSettingContainer: with the icon as wide as the margin, icon and
		// detail view together span screenWidth.
		settingIcon.iconWidth = DisplayUtils.margin;
		settingIcon.iconHeight = DisplayUtils.iconSize;
		settingIcon.setBackgroundResource(R.drawable.setting_gray);
		settingIcon.setIcon(getResources().getDrawable(R.drawable.setting_icon));
		settingIcon.setHighlight(false);
		settingIcon.setOnClickListener(this);
		settingIcon.setId(4095);
		this.addItem(settingIcon);
		
		// 添加显示具体的设置
		SettingDetailView detailView = new SettingDetailView(getContext());
		detailView.setId(4096);
		detailView.setOnClickListener(this);
		this.addItem(detailView);
	}

	@Override
	public void onClick(View v) {
		// Ids 4095 and 4096 are set in addIcons, and both branches do the same thing. Views with
		// any other id are ignored.
		switch (v.getId()) {
			case 4095: {
				SettingUtils.openSettings(getContext());
				break;
			}

			case 4096: {
				SettingUtils.openSettings(getContext());
				break;
			}
			
			default:
				break;
		}
	}
}
