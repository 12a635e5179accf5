/*
 * Draws one calendar event as text on a single view: title, time range, location and an optional
 * details string. When there is no event, or its id is -100, it draws a no-event message instead.
 * setEvent rebuilds the strings in updateText and invalidates, and onLayout records the size that
 * every draw method positions against. Each draw method borrows the one shared Paint, changing
 * size and color only when they differ and restoring them afterwards, so the methods do not affect
 * each other. A click opens the event through CalendarLauncher unless the view's grandparent is a
 * ChildInterceptor that claims it.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;

import com.sytadex.go.launcher.superwidget.sector.ChildInterceptor;
import com.sytadex.go.launcher.superwidget.util.DateFormatUtils;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;

public class CalendarDetailItem extends View implements OnClickListener {
	/**
	 * Resource string used as the title when an event's title is null or empty.
	 */
	private String defaultTitle;
	
	private Paint textPaint;
	private String title;
	private String timeText;
	private String location;
	private float titleTextSize = DisplayUtils.sp2px(13);
	private float timeTextSize = DisplayUtils.sp2px(12);
	private float locationTextSize = DisplayUtils.sp2px(10);
	private String noEventText;
	private float noEventTextSize = DisplayUtils.sp2px(14);
	private String details;
	
	private float detailTextSize = DisplayUtils.sp2px(12);
	private float headerTextSize = DisplayUtils.dip2px(16);
	
	private CalendarEvent event;
	
	/**
	 * Size from the last layout. Both stay zero until the view is laid out, so earlier drawing
	 * positions text against a zero width.
	 */
	private int itemWidth;
	private int itemHeight;

	public CalendarDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CalendarDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public CalendarDetailItem(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		defaultTitle = getResources().getString(R.string.calendar_deafult_title);
		textPaint = new Paint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		updateText();
		setOnClickListener(this);
	}
	
	public void setDetails(String details) {
		// Redraws only when the text changes. The first call always assigns and redraws, even when
		// passed null.
		if (this.details == null) {
			this.details = details;
			invalidate();
		} else {
			if (!this.details.equals(details)) {
				this.details = details;
				invalidate();
			}
		}
	}
	
	public void setEvent(CalendarEvent event) {
		this.event = event;
		updateText();
		invalidate();
	}
	
	private void updateText() {
		// With no event, only noEventText is filled in. Title, time and location keep any earlier
		// values, but onDraw does not use them in that case.
		if (event != null && event.id != -100) {
			//这里设置Item的标题
			title = event.title;
			if (title == null || title.equals("")) {
				title = defaultTitle;
			}
			
			String time = DateFormatUtils.format(event.startTime, "MM-dd HH:mm");

			StringBuilder timeBuilder = new StringBuilder(String.valueOf(time));
			
			// Yields the form MM-dd HH:mm~HH:mm, with the end given as a time only.
			timeBuilder.append("~").append(DateFormatUtils.format(event.endTime, "HH:mm"));
			
			//设置Item的时间
			timeText = timeBuilder.toString();
			
			if (timeText == null) {
				timeText = "";
			}
			//location为事件的地理位置
			location = event.location;
			// A missing location becomes an empty string. The draw methods test for it to skip the
			// location line and to choose line heights.
			if (location == null) {
				location = "";
			}
		} else {
			noEventText = getContext().getResources().getString(R.string.calendar_no_upcoming_event);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		// Invalidates only on a size change, so positions are recomputed from the new width and
		// height.
		if (itemWidth != w || itemHeight != h) {
			itemWidth = w;
			itemHeight = h;
			invalidate();
		}
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//绘制事件内容
		if (event == null || event.id == -100) {
			drawNoEventText(canvas);
		} else {
			//标题
			drawTitle(canvas);
			//时间
			drawTime(canvas);
			//地理位置
			drawLocation(canvas);
			//绘制details
			drawDetails(canvas);
		}
	}

	private void drawTime(Canvas canvas) {
		if (timeText == null || timeText.equals("")) {
			return;
		}
		//修改TextPaint里的字体的大小
		float orgTextSize = textPaint.getTextSize();
		if (orgTextSize != timeTextSize) {
			textPaint.setTextSize(timeTextSize);
		}
		//计算文本的宽度
		float textWidth = textPaint.measureText(timeText);
		//计算左边的起始位置
		float left = itemWidth * 0.9f - textWidth;
		float top = 0;
		// Without a location, the time sits lower at 64% of the height (64 of 100 pixels) instead
		// of 52%, taking the room the location line would use.
		if (location.equals("")) {//如果地点为空
			top += itemHeight * 0.64f;//修改该时间显示的高度
		} else {
			top += itemHeight * 0.52f;//修改该时间显示的高度
		}

		canvas.save();
		int oldTextColor = textPaint.getColor();
		int textColor = 0xFF25D608;
		if (oldTextColor != textColor) {
			textPaint.setColor(textColor);
		}
		//在Canvas上绘制文本
		canvas.drawText(timeText, left, top, textPaint);
		if (oldTextColor != textColor) {
			textPaint.setColor(oldTextColor);
		}
		if (orgTextSize != timeTextSize) {
			textPaint.setTextSize(orgTextSize);
		}
		canvas.restore();
	}

	private void drawLocation(Canvas canvas) {
		if (location.equals("")) {
			return ;
		}
		//修改TextPaint里的字体的大小
		float orgTextSize = textPaint.getTextSize();
		if (orgTextSize != locationTextSize) {
			textPaint.setTextSize(locationTextSize);
		}
		//计算文本的宽度
		float textWidth = textPaint.measureText(location);
		//计算左边的起始位置
		float left = itemWidth - textWidth * 1.1f;
		float top = itemHeight * 0.67f;//修改该地点显示的高度

		canvas.save();
		int oldTextColor = textPaint.getColor();
		int textColor = 0xFF25D608;
		if (oldTextColor != textColor) {
			textPaint.setColor(textColor);
		}
		//在Canvas上绘制文本
		canvas.drawText(location, left, top, textPaint);
		if (oldTextColor != textColor) {
			textPaint.setColor(oldTextColor);
		}
		if (orgTextSize != locationTextSize) {
			textPaint.setTextSize(orgTextSize);
		}
		canvas.restore();
	}

	private void drawDetails(Canvas canvas) {
		if (details == null ) {
			return ;
		}
		//修改TextPaint里的字体的大小
		float orgTextSize = textPaint.getTextSize();
		if (orgTextSize != detailTextSize) {
			textPaint.setTextSize(detailTextSize);
		}
		//计算文本的宽度
		float textWidth = textPaint.measureText(details);
		//计算左边的起始位置
		float left = 1.5f * textWidth;
		float top = itemHeight * 0.35f;//修改该details显示的高度

		int oldTextColor = textPaint.getColor();
		int textColor = 0xFF25D608;
		if (oldTextColor != textColor) {
			textPaint.setColor(textColor);
		}
		
		canvas.save();
		canvas.translate(left, top);
		//在Canvas上绘制文本
		canvas.drawText(details, 0, 0, textPaint);
		canvas.restore();
		
		if (oldTextColor != textColor) {
			textPaint.setColor(oldTextColor);
		}
		if (orgTextSize != detailTextSize) {
			textPaint.setTextSize(orgTextSize);
		}
	}

	private void drawTitle(Canvas canvas) {
		//修改TextPaint里的字体的大小
		float orgTextSize = textPaint.getTextSize();
		if (orgTextSize != titleTextSize) {
			textPaint.setTextSize(titleTextSize);
		}
		//计算文本的宽度
		float textWidth = textPaint.measureText(title);
		//计算左边的起始位置
		float left = itemWidth - textWidth;
		//修改该标题显示的高度
		float top;
		if (location.equals("")) {//如果地点为空
			top = itemHeight * 0.4f;
		} else {
			// Integer division: a 100-pixel item gives 33, higher on screen than the 40 used when
			// there is no location.
			top = itemHeight / 3;
		}

		int oldTextColor = textPaint.getColor();
		int textColor = 0xFF25D608;
		if (oldTextColor != textColor) {
			textPaint.setColor(textColor);
		}
		
		canvas.save();
		canvas.translate(left, top);
		//在Canvas上绘制文本
		canvas.drawText(title, 0, 0, textPaint);
		canvas.restore();
		
		if (oldTextColor != textColor) {
			textPaint.setColor(oldTextColor);
		}
		if (orgTextSize != titleTextSize) {
			textPaint.setTextSize(orgTextSize);
		}
	}

	private void drawNoEventText(Canvas canvas) {
		//修改TextPaint里的字体的大小
		float orgTextSize = textPaint.getTextSize();
		if (orgTextSize != noEventTextSize) {
			textPaint.setTextSize(noEventTextSize);
		}
		//计算文本的宽度
		float textWidth = textPaint.measureText(noEventText);
		//计算左边的起始位置
		float left = itemWidth - textWidth;
		//相对垂直中心的偏移比例
		float padding = 0.13f;
		// Baseline just below the vertical centre: for a 100-pixel item, 50 + (int) 6.5 = 56.
		int top = (itemHeight >> 1) + (int) (itemHeight * padding / 2);
		int oldTextColor = textPaint.getColor();
		int textColor = 0xFF25D608;
		if (oldTextColor != textColor) {
			textPaint.setColor(textColor);
		}
		
		canvas.save();
		canvas.translate(left, top);
		//在Canvas上绘制文本
		canvas.drawText(noEventText, 0, 0, textPaint);
		canvas.restore();
		
		if (oldTextColor != textColor) {
			textPaint.setColor(oldTextColor);
		}
		if (orgTextSize != noEventTextSize) {
			textPaint.setTextSize(orgTextSize);
		}
	}
	
	@Override
	public void onClick(View view) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent = parent.getParent();
			// Checking the grandparent lets an enclosing ChildInterceptor swallow the click before
			// the event is opened.
			if (parent != null && parent instanceof ChildInterceptor) {
				if(((ChildInterceptor)parent).shouldInterceptChild(view)) {
					return;
				}
			}
		}
		// The same -100 check as onDraw, so a no-event item opens nothing.
		if (event != null && event.id != -100) {
			CalendarLauncher.getInstance().openEvent(getContext(), event.eventId, event.startTime, event.endTime);
		}
	}
}
