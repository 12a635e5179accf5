/*
 * Shows the current day of the month as bold text centred on a BaseIcon. It listens for the system
 * date-change broadcast from construction until stopDateTracking unregisters the receiver. The day
 * string is filled lazily: the first onDraw only calls updateDay, which invalidates, so the number
 * appears on the next pass.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.BaseIcon;

import java.util.Calendar;

public class CalendarIcon extends BaseIcon {
	private CalendarIconReceiver dateChangeReceiver;
	private IntentFilter dateChangeFilter;
	private String dayText;
	private int textColor = 0xFF25D608;
	private int textSize;

	public CalendarIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CalendarIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CalendarIcon(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		dateChangeReceiver = new CalendarIconReceiver(this);
		dateChangeFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
		// Registered per instance at construction, with this icon handed to the receiver.
		getContext().registerReceiver(dateChangeReceiver, dateChangeFilter);
		textSize = DisplayUtils.sp2px(14);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dayText == null) {
			updateDay();
		} else {
			//先保存原来的字体大小
			float orgTextSize = paint.getTextSize();
			int oldTextColor = paint.getColor();
			if (oldTextColor != textColor) {
				paint.setColor(textColor);
			}
			//原来字体是否加粗
			boolean fakeBold = paint.isFakeBoldText();
			if (!fakeBold) {
				paint.setFakeBoldText(true);
			}
			//修改String的字体大小
			paint.setTextSize(textSize);
			//计算文本宽度
			float textWidth = paint.measureText(dayText);
			// Centred horizontally, with the baseline at 56% of the height: a 120-pixel icon and
			// 20-pixel text give x = 50.
			float x = (iconWidth - textWidth) / 2;
			double y = iconHeight * 0.56;
			canvas.drawText(dayText, x, (float) y, paint);
			//改回原来大小
			paint.setTextSize(orgTextSize);
			if (oldTextColor != textColor) {
				paint.setColor(oldTextColor);
			}
			if(!fakeBold) {
				paint.setFakeBoldText(fakeBold);
			}
		}
	}

    void updateDay() {
        dayText = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        invalidate();
	}
	
	public void stopDateTracking() {
		if (dateChangeReceiver != null) {
			getContext().unregisterReceiver(dateChangeReceiver);
			// Clearing the field makes a second call a no-op instead of unregistering twice.
			dateChangeReceiver = null;
		}
	}
}
