/*
 * Custom view that draws the current time, the next alarm with a clock icon, and the weekday with
 * the date, all right-aligned near the top right. updateTime and updateAlarm read Settings.System,
 * store the strings and invalidate, and dispatchDraw then paints them with one shared Paint.
 * startListening registers a DateChangeReceiver that calls updateTime on each tick or date change,
 * and stopListening unregisters it. drawTime must run before drawAlarm and drawDate, because it
 * sets timeX, the edge both of them align to.
 */
package com.sytadex.go.module.date;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.util.DisplayUtils;
import com.sytadex.go.launcher.superwidget.util.DateFormatUtils;
import com.sytadex.go.launcher.superwidget.sector.ChildInterceptor;
import com.sytadex.go.launcher.superwidget.sector.util.ImageUtils;
import com.sytadex.go.module.weather.weatherUtil.ClockHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  显示右上角时间，日期等的detail
 *
 */
public class SectorDateDetail extends ViewGroup implements ChildInterceptor{
	private final static int TIME_TEXT_SIZE = DisplayUtils.dip2px(33);
	private final static int ALARM_TEXT_SIZE = DisplayUtils.dip2px(12);
	private final static int DATE_TEXT_SIZE = DisplayUtils.dip2px(14);

	private int width;
	private int height;
	
	private Paint paint;
	
	private String dateText;
	private String timeText;
	private String alarmText;
	
	private float iconX;
	private float iconY;
	
	private Bitmap alarmIcon;

	//--------------------------------------------
	private DateChangeReceiver dateReceiver;
	
	
	
	public SectorDateDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SectorDateDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SectorDateDetail(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        
        if ( this.width != width || this.height != height ) {
        	this.width = width;
        	this.height = height;
        }
        
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		drawTime(canvas);
		
		drawAlarm(canvas);
		
		drawDate(canvas);
	}

	/**
	 * 画下面的星期，天
	 */
	private void drawDate(Canvas canvas) {
		if (dateText != null && !dateText.equals("")) {//如果文字不为空
			
			//先备份修改前text的参数
			float textSize = paint.getTextSize();
			if (textSize != DATE_TEXT_SIZE) {
				paint.setTextSize(DATE_TEXT_SIZE);
			}
			int fontColor = paint.getColor();
			if (fontColor != 0xff25d608) {
				paint.setColor(0xff25d608);
			}
			
			float dateWidth = paint.measureText(dateText);
			// The date ends at timeX, the left edge of the time drawn just before it, on the same
			// baseline at 0.6 of the height.
			float x = timeX - dateWidth;
			float y = height * 0.6f;
			if (DisplayUtils.density == 1.0f) {
				x = x + 9f;
			} 
			
			//绘制文字
			canvas.drawText(dateText, x, y, paint);
			
			//把修改后text的参数设回备份的参数
			if (textSize != DATE_TEXT_SIZE) {
				paint.setTextSize(textSize);
			}
			if (fontColor != 0xff25d608) {
				paint.setColor(fontColor);
			}
		} 
	}

	/**
	 * 画上边的闹钟图标和下一次触发时间
	 */
	private void drawAlarm(Canvas canvas) {
		if ( alarmText != null && !alarmText.equals("")) {
			
			//先备份修改前text的参数
			float textSize = paint.getTextSize();
			if (textSize != ALARM_TEXT_SIZE) {
				paint.setTextSize(ALARM_TEXT_SIZE);
			}
			int fontColor = paint.getColor();
			if (fontColor != 0xff25d608) {
				paint.setColor(0xff25d608);
			}
			
			float alarmWidth = paint.measureText(alarmText);
			// The alarm text also ends at timeX, but its baseline sits higher, at half the height.
			float x = timeX - alarmWidth;
			float y = height * 0.5f;

			
			//绘制文字
			canvas.drawText(alarmText, x, y, paint);
			if (alarmIcon != null) {
				// The icon sits left of the alarm text, with its top 0.82 of its height above the
				// baseline. For example, baseline 50 and icon height 20 give iconY 33.6, and after
				// the 4 px lift it is drawn at 29.6.
				iconX = x - alarmIcon.getWidth();
				iconY = y - alarmIcon.getHeight()*0.82f;
				canvas.drawBitmap(alarmIcon, iconX - 2f, iconY - 4f, paint);
			}
			
			//把修改后text的参数设回备份的参数
			if (textSize != ALARM_TEXT_SIZE) {
				paint.setTextSize(textSize);
			}
			
			if (fontColor != 0xff25d608) {
				paint.setColor(fontColor);
			}
		} 
	}
	
	/**
	 * drawTime sets this and drawAlarm and drawDate read it; while timeText is empty it keeps its
	 * previous value, or 0 before any draw.
	 */
	private float timeX;
	
	/**
	 * 画上边的时间
	 */
	private void drawTime(Canvas canvas) {
		if (timeText != null && !timeText.equals("")) {
			//先备份修改前text的参数
			float textSize = paint.getTextSize();
			if (textSize != TIME_TEXT_SIZE) {
				paint.setTextSize(TIME_TEXT_SIZE);
			}
			int fontColor = paint.getColor();
			if (fontColor != 0xff25d608) {
				paint.setColor(0xff25d608);
			}
			
			float timeWidth = paint.measureText(timeText);
			// The right edge is at 98% of the width on density 1.0 and 96% otherwise. For example,
			// width 400, density 1.5 and text width 120 give 384 - 120 = 264.
			timeX = width * (DisplayUtils.density == 1.0f ? 0.98f : 0.96f) - timeWidth;
			float y = height * 0.6f;
			
			//绘制文字
			canvas.drawText(timeText, timeX, y, paint);
			
			//把修改后text的参数设回备份的参数
			if (textSize != TIME_TEXT_SIZE) {
				paint.setTextSize(textSize);
			}
			
			if (fontColor != 0xff25d608) {
				paint.setColor(fontColor);
			}
		} 
	}
	
	/*
	 * 更新内容
	 */
	final void updateTime() {
		// Formats the current time with the user's date format and 12/24-hour settings, then
		// invalidates so the next draw shows the new strings.
		long timeStamp = System.currentTimeMillis();
		
		ContentResolver resolver =  getContext().getContentResolver();
		//日期显示
		String dateformat = Settings.System.getString(resolver, Settings.System.DATE_FORMAT);
		if (dateformat == null || "".equals(dateformat)) {
			dateformat = "E , yyyy-MM-dd";
		} else {
			// Forces a weekday into the date: MM-dd-yyyy becomes E , MM-dd-yyyy, and a missing or
			// empty setting uses E , yyyy-MM-dd.
			if (dateformat.indexOf("E") == -1) {
				dateformat = "E , " + dateformat;
			}
		}
		dateText = DateFormatUtils.format(timeStamp, dateformat);
		// Falls back to the default pattern when formatting with the user's pattern gives null or
		// empty text.
		if (dateText == null || "".equals(dateText)) {
			dateText = DateFormatUtils.format(timeStamp, "E , yyyy-MM-dd");
		}
		
		
		//时间显示
		String time12_24 = Settings.System.getString(resolver, Settings.System.TIME_12_24);
		if ("24".equals(time12_24)) {
			timeText = DateFormatUtils.format(timeStamp, "HH:mm");
		} else {
			timeText = DateFormatUtils.format(timeStamp, "hh:mm a");
			if (timeText != null && !"".equals(timeText)) {
				// Cuts the text at the last space, so 09:05 PM is shown as 09:05.
				timeText = timeText.substring(0, timeText.lastIndexOf(" "));
			}
		}
		
		invalidate();
	}
	
	private void init() {
		// drawAlarm skips the icon when this load returns null.
		alarmIcon = ImageUtils.loadDrawable(getContext(), 
				getContext().getPackageName(), "clock");
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);



		updateTime();

		//下一次闹钟触发时间
		updateAlarm();
	}
	
	/**
	 * 获取下一次触发时间
	 */
	private void updateAlarm() {
		this.alarmText = Settings.System.getString(getContext().getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
		if (this.alarmText != null && !"".equals(this.alarmText)) {
			//根据时间戳显示格式显示
			if (isNumeric(this.alarmText)) {
				// An all-digit value is read as epoch milliseconds and shown as weekday and
				// 24-hour time; any other text is shown as stored.
				this.alarmText = DateFormatUtils.format(Long.parseLong(this.alarmText), "EE HH:mm");
			}
			
			invalidate();
		}
	}
	
	private boolean isNumeric(String str){ 
	    // matches() must cover the whole string, so only all-digit input passes. Empty input also
	    // matches, but the caller excludes it.
	    Pattern pattern = Pattern.compile("^[\\d]*"); 
	    Matcher matcher = pattern.matcher(str);
	    return matcher.matches();
	 }

	public void onSectorClick(View child, float x, float y) {
		ClockHelper.openClock(getContext());
	}
	
	public void startListening() {
		// Registers at most once, so later calls only refresh the alarm text. ACTION_TIME_TICK
		// arrives every minute.
		if (dateReceiver == null) {
			dateReceiver = new DateChangeReceiver(this);
			
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_DATE_CHANGED);
			filter.addAction(Intent.ACTION_TIME_TICK);
			getContext().registerReceiver(dateReceiver, filter);
		}
		
		updateAlarm();
	}
	
	public void stopListening() {
		if (dateReceiver != null) {
			getContext().unregisterReceiver(dateReceiver);
			// Cleared so that a later startListening registers again and a repeated stopListening
			// does nothing.
			dateReceiver = null;
		}
	}

	@Override
	public boolean shouldInterceptChild(View child) {
		return false;
	}
	
}
