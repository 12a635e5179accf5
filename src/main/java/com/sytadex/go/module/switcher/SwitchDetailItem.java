/*
 * Draws one switch icon, picked by index from a set of drawables and centred in the view, and
 * passes taps to its SwitchHandler.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.module.switcher.handler.SwitchHandler;

public class SwitchDetailItem extends View implements View.OnClickListener{

	private SwitchHandler clickHandler;
	private Drawable[] states;
	private Drawable icon;

	private int viewWidth;
	private int viewHeight;
	private int iconWidth;
	private int iconHeight;

	private int offsetX = -1000;
	private int offsetY = -1000;

	public SwitchDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SwitchDetailItem(Context context) {
		super(context);
	}
	public SwitchDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setClickHandler(SwitchHandler handler) {
		// The item becomes its own click listener; with a null handler its taps do nothing.
		clickHandler = handler;
		setOnClickListener(this);
	}
	public void setStates(Drawable[] states) {
		this.states = states;
	}
	public void setState(int state) {
		// No array, or an index past its end, keeps the current icon.
		if (states == null || state >= states.length) {
			return;			
		}
		icon = states[state];
		// Restores full opacity, because onClick dims the same drawable to 255 / 3 = 85.
		icon.setAlpha(255);
		iconHeight = icon.getIntrinsicHeight();
		iconWidth = icon.getIntrinsicWidth();
		icon.setBounds(0, 0, iconWidth, iconHeight);
		updateOffsets();
		invalidate();
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		if (viewHeight != h || viewWidth != w) {
			viewHeight = h;
			viewWidth = w;
			updateOffsets();
			invalidate();
		}
		super.onLayout(changed, l, t, r, b);
	}
	private void updateOffsets() {
		// Shifting by 1 halves the spare space to centre the icon; a view smaller than the icon
		// gives negative offsets.
		offsetX = (viewWidth - iconWidth) >> 1;
		offsetY = (viewHeight - iconHeight) >> 1;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (icon != null) {
			canvas.save();
			canvas.translate(offsetX, offsetY);
			icon.draw(canvas);
			canvas.restore();
			super.onDraw(canvas);
		}
	}
	@Override
	public void onClick(View view) {
		if (clickHandler != null) {
			clickHandler.performSwitch();
			if (icon != null) {
				// Stays dimmed until setState sets full alpha again.
				icon.setAlpha(255 / 3);
			}
			invalidate();
		}
	}
}
