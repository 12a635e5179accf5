/*
 * Sector container that holds a clickable calendar icon and a CalendarDetailContainer. Touches and
 * icon clicks go either to the detail or to CalendarLauncher, which opens the calendar.
 * refreshDetail resumes the detail and pauseDetail pauses it. release destroys the detail and
 * stops the icon's date tracking before the base release runs.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.util.DisplayUtils;
import com.sytadex.go.launcher.superwidget.sector.SectorBaseContainer;
import com.sytadex.go.touchhelperex.theme.greenlight.R;

public class SectorCalendarContainer extends SectorBaseContainer implements View.OnClickListener {

	private CalendarDetailContainer detailContainer;
	private CalendarIcon calendarIcon;
	
	public SectorCalendarContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initChildViews();
	}

	public SectorCalendarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChildViews();
	}

	public SectorCalendarContainer(Context context) {
		super(context);
		initChildViews();
	}
	
	private void initChildViews() {
		// offset is the inherited field, set to 14 dp converted to pixels and negated.
		offset = -DisplayUtils.dip2px(14.0f);
		
		calendarIcon = new CalendarIcon(getContext());
		calendarIcon.setIconResource(R.drawable.calendar_left_icon);
		calendarIcon.setOnClickListener(this);
		// onClick recognises the icon by id 255; the detail gets 256.
		calendarIcon.setId(255);
		addView(calendarIcon);
		
		detailContainer = new CalendarDetailContainer(getContext());
		detailContainer.setId(256);
		addView(detailContainer);
	}

	public void refreshDetail() {
		if (detailContainer != null) {
			detailContainer.resume();
		}
	}
	
	public void pauseDetail() {
		if (detailContainer != null) {
			detailContainer.pause();
		}
	}
	
	@Override
	public void release() {
		if (detailContainer != null) {
			detailContainer.destroy();
		}
		if (calendarIcon != null) { 
			// Ends the icon's date tracking as part of release, before the base class releases.
			calendarIcon.stopDateTracking();
		}
		super.release();
	}

	@Override
	public void onChildTouched(View view, float x, float y) {
		super.onChildTouched(view, x, y);
		// x is made relative to this container's left edge. Touches left of the detail's right
		// edge (it is shifted by offset) go to the detail. Anything else, including a null
		// detail, opens the calendar.
		if (detailContainer != null && x - this.getLeft() < detailContainer.getRight()) {
			detailContainer.clickChildAt(x, y);
		} else {
			CalendarLauncher.getInstance().openCalendar(getContext());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 255: {
			// Opens the calendar only when the base container does not take the click for itself.
			if (!shouldInterceptChild(view)) {
				CalendarLauncher.getInstance().openCalendar(getContext());
			}
			break;
		}
		default: {
			break;
		}
		}
	}

}
