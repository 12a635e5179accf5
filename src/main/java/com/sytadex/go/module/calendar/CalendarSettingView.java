package com.sytadex.go.module.calendar;

import android.content.Context;
import android.view.View;

import com.sytadex.utils.components.BaseSettingView;

/**
 * The calendar's setting strip: its one cell (id 514) opens the calendar app.
 */
public class CalendarSettingView extends BaseSettingView {

	public CalendarSettingView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == 514) {
			CalendarLauncher.getInstance().openCalendar(getContext());
		}
	}
}
