/*
 * Draws one drawable at its own size in the middle of the view and dims it while a finger is down;
 * the view's size comes from the public fields or, failing those, from the drawable.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An icon centred in its cell. viewWidth and viewHeight fix the view's size; iconWidth and
 * iconHeight are the cell the icon sits in (the view's size when unset). With highlight on, the
 * icon is drawn lighter while it is pressed.
 */
public class BaseIcon extends View {
	public int viewWidth;
	public int viewHeight;
	public int iconWidth;
	public int iconHeight;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Drawable icon;
	private boolean highlight = true;
	private boolean pressed;

	public BaseIcon(Context context) {
		super(context);
	}

	public BaseIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
		requestLayout();
		invalidate();
	}

	public void setIconResource(int resId) {
		setIcon(getResources().getDrawable(resId));
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// viewWidth wins over iconWidth, which wins over the drawable's intrinsic size;
		// resolveSize then lets the parent's spec cap or replace it, e.g. all fields 0 and a 48 px
		// icon asks for 48.
		int w = viewWidth > 0 ? viewWidth : iconWidth;
		int h = viewHeight > 0 ? viewHeight : iconHeight;
		if (w <= 0 && icon != null) {
			w = icon.getIntrinsicWidth();
		}
		if (h <= 0 && icon != null) {
			h = icon.getIntrinsicHeight();
		}
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only fills the cell size while either side is unset, so later measures keep asking for
		// the first laid-out size.
		if (iconWidth <= 0 || iconHeight <= 0) {
			iconWidth = w;
			iconHeight = h;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// MOVE counts as pressed, so the icon stays dim while the finger slides; invalidate runs
		// only when the state flips.
		boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		if (highlight && down != pressed) {
			pressed = down;
			invalidate();
		}
		// Hands the event on to View so clicks and long clicks still fire.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (icon != null) {
			int w = icon.getIntrinsicWidth();
			int h = icon.getIntrinsicHeight();
			// The icon is not scaled to the cell; one bigger than the view gets a negative offset
			// and is clipped.
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			icon.setBounds(left, top, left + w, top + h);
			// setAlpha acts on the drawable itself, so a drawable shared with other views would
			// dim there too.
			icon.setAlpha(pressed ? 160 : 255);
			icon.draw(canvas);
		}
	}
}
