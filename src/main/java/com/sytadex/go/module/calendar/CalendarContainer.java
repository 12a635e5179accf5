/*
 * Builds one full-width calendar row from three items added left to right: a day-of-month icon,
 * the scrolling event detail container, and a setting column with a single edit cell. Both
 * constructors run the same setup in initViews. The row's own click handler is attached only to
 * the icon. Its id is the one case onClick acts on, opening the calendar through CalendarLauncher.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseSettingView;
import com.sytadex.utils.components.data.CellData;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历组件的根容器，包括左侧日历图标、中间事件详情容器、右侧设置栏
 */
public class CalendarContainer extends BaseContainer implements View.OnClickListener{

	public CalendarContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public CalendarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	private void initViews() {
		// The row spans the whole screen width. The icon takes cellSize of it, and the detail
		// container measures itself to the remainder.
		setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.screenWidth, DisplayUtils.itemHeight));
		
		CalendarIcon calendarIcon = new CalendarIcon(getContext());
		calendarIcon.iconWidth = DisplayUtils.cellSize;
		calendarIcon.iconHeight = DisplayUtils.itemHeight;
		calendarIcon.setBackgroundResource(R.drawable.calendar_bg);
		calendarIcon.setIconResource(R.drawable.calendar_left_icon);
		calendarIcon.setOnClickListener(this);
		// onClick switches on this id, so changing it here means changing the matching case below.
		calendarIcon.setId(255);
		addItem(calendarIcon);
		
		CalendarDetailContainer detailContainer = new CalendarDetailContainer(getContext());
		detailContainer.setId(256);
		addItem(detailContainer);
		
		BaseSettingView settingView = new CalendarSettingView(getContext());
		settingView.setSize(DisplayUtils.cellSize, DisplayUtils.itemHeight);
		
		Resources res = getContext().getResources();
		
		List list = new ArrayList();
		
		CellData item = new CellData();
		item.id = 514;
		// With no text, the single cell shows only the edit icon.
		item.text = null;
		item.icon = res.getDrawable(R.drawable.calendar_edit_icon);
		list.add(item);
		settingView.setItems(list);
		// Reads viewWidth and viewHeight back from the setting view after setSize and setItems
		// have run.
		settingView.setLayoutParams(new ViewGroup.LayoutParams(settingView.viewWidth, settingView.viewHeight));
		settingView.setBackgroundDrawable(res.getDrawable(R.drawable.settingview_line_bg));
		addItem(settingView);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 255:
			CalendarLauncher.getInstance().openCalendar(getContext());
			break;

		// Other ids, such as the detail container's 256, are ignored here because the detail
		// container listens to its own clicks.
		default:
			break;
		}
	}
}
