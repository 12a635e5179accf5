/*
 * Draws one app shortcut, with its AppInfo icon centered and scaled to about 90% of a 48dp box,
 * and launches that app when clicked. Layout caches the size and recomputes the center and scale,
 * and setAppInfo swaps the icon. Touch down and up toggle a pressed flag and redraw.
 */
package com.sytadex.go.module.apps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.app.AppInfo;
import com.sytadex.go.util.DisplayUtils;

public class APPsDetailItem extends View implements View.OnClickListener {

	private int width;
	private int height;

	private int centerX;
	private int centerY;

	private int iconHeight; // Icon的初始高度
	private Drawable pressedBackground; // Touch风格的背景
	private boolean pressed; // 是否Touch状态

	private int iconWidth; // Icon的初始宽度
	private Drawable icon; // APP Icon
	private float scaleX;
	private float scaleY;
	
	public APPsDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public APPsDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public APPsDetailItem(Context context) {
		super(context);
		init();
	}

	private void init() {
		setClickable(true);
		// The item is its own click listener until a container calls setOnClickListener, as
		// APPsDetailContainer does for its add item, which replaces it.
		setOnClickListener(this);

		iconHeight = DisplayUtils.dip2px(48.0F);
		iconWidth = DisplayUtils.dip2px(48.0F);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int w = right - left;
		int h = bottom - top;
		// A redraw is requested only on a size change, but the center and scale are recomputed on
		// every layout.
		if (w != width || h != height) {
			width = w;
			height = h;

			invalidate();
		}

		updateIconBounds();

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pressedBackground != null && pressed) {
			canvas.save();
			canvas.translate(width >> 1, height * 0.6f);
			pressedBackground.draw(canvas);
			canvas.restore();
		}
		if (icon != null) {
			// The drawable is bounded around the origin, and the canvas is then moved to the
			// center and scaled, so the icon stays centered at any size.
			int halfWidth = icon.getIntrinsicWidth() >> 1;
			int halfHeight = icon.getIntrinsicHeight() >> 1;
			icon.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
			canvas.save();
			canvas.translate(centerX, centerY);
			// With iconWidth at 96 px and a 72 px icon, scaleX is 96.1 / 72 ≈ 1.335, so the drawn
			// width is about 72 × 1.335 × 0.9 ≈ 86.5 px.
			canvas.scale(scaleX * 0.9f, scaleY * 0.9f);
			icon.draw(canvas);
			canvas.restore();
			super.onDraw(canvas);
		}
	}

	private void updateIconBounds() {
		centerX = width >> 1;
		centerY = height >> 1;
		if (icon != null) {
			int halfWidth, halfHeight;
			halfWidth = icon.getIntrinsicWidth() >> 1;
			halfHeight = icon.getIntrinsicHeight() >> 1;
			icon.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);

			// Scales the intrinsic size to iconWidth horizontally and iconHeight vertically; they are
			// equal now, so the aspect ratio is kept.
			scaleX = (iconWidth + 0.1f) / icon.getIntrinsicWidth();
			scaleY = (iconHeight + 0.1f) / icon.getIntrinsicHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The raw action is compared, so down and up events from extra pointers do not change the
		// pressed state.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			invalidate();
			break;
		default:
			break;
		}

		// super still runs, so the standard click handling calls onClick on release.
		return super.onTouchEvent(event);
	}
	
	public void setAppInfo(AppInfo appInfo){
		this.appInfo = appInfo;
		// A null AppInfo is stored but leaves the current icon and drawing unchanged.
		if(appInfo != null){
			icon = appInfo.icon;
			if(icon != null){
				updateIconBounds();
			}
			invalidate();
		}
	}

	private AppInfo appInfo;
	@Override
	public void onClick(View v) {
		// Items without an AppInfo do nothing when clicked.
		if(appInfo != null){
			appInfo.launch(getContext());
		}
	}
}
