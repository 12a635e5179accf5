/*
 * Draws the battery switch's icon from two fields set from outside: a level clamped to 0-100 and a
 * status. Each setter invalidates the view, so onDraw repaints with the new values. Every shape is
 * laid out as a fraction of the view's width and height, so the art scales with the view. The
 * outline and terminal come first, then a fill whose width is proportional to the level, a bolt
 * only while charging, and last the percent text along the bottom.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.BatteryManager;
import android.view.View;

/**
 * The battery switch: a battery outline filled to the level, the level in percent, and a bolt
 * while charging.
 */
public class BatteryView extends View {

	private int level;
	/**
	 * -1 matches no BATTERY_STATUS_* value, so no bolt is drawn until setStatus is called.
	 */
	private int status = -1;

	/**
	 * One paint is reused for every shape, so style and colour are set again before each use.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path bolt = new Path();

	public BatteryView(Context context) {
		super(context);
	}

	/** The level in percent. */
	public void setLevel(int level) {
		// Clamping keeps the fill inside the outline: 130 draws as 100 and -5 as 0.
		this.level = Math.max(0, Math.min(100, level));
		invalidate();
	}

	/** A BatteryManager BATTERY_STATUS_* value. */
	public void setStatus(int status) {
		this.status = status;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		float left = w * 0.12f;
		float right = w * 0.82f;
		float top = h * 0.3f;
		float bottom = h * 0.7f;
		// The stroke is at least 1 px, however small the view.
		float stroke = Math.max(1f, h * 0.04f);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.WHITE);
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setStyle(Paint.Style.FILL);
		// The terminal stands to the right of the outline, from 82% to 90% of the width.
		canvas.drawRect(right, h * 0.42f, w * 0.9f, h * 0.58f, paint);

		// Red at 15% and below, green above.
		paint.setColor(level <= 15 ? 0xffe04040 : 0xff5cc85c);
		// The inset keeps the fill clear of the outline's stroke. For example, at 100x100 the left
		// edge is 12, the right edge 82, the stroke 4 and the inset 6, so level 50 fills from 18
		// to 18 + 58 * 0.5 = 47.
		float inset = stroke * 1.5f;
		canvas.drawRect(left + inset, top + inset,
				left + inset + (right - left - 2 * inset) * level / 100f, bottom - inset, paint);

		boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
		if (charging) {
			float cx = (left + right) / 2;
			float bw = (right - left) * 0.18f;
			// Reset so the points of earlier draws do not pile up in the path.
			bolt.reset();
			bolt.moveTo(cx + bw * 0.3f, top - h * 0.05f);
			bolt.lineTo(cx - bw, (top + bottom) / 2 + h * 0.03f);
			bolt.lineTo(cx, (top + bottom) / 2 + h * 0.03f);
			bolt.lineTo(cx - bw * 0.3f, bottom + h * 0.05f);
			bolt.lineTo(cx + bw, (top + bottom) / 2 - h * 0.03f);
			bolt.lineTo(cx, (top + bottom) / 2 - h * 0.03f);
			bolt.close();
			paint.setColor(0xffffd700);
			canvas.drawPath(bolt, paint);
		}

		// White again for the text, since the fill and bolt colours were set above.
		paint.setColor(Color.WHITE);
		paint.setTextSize(h * 0.3f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(level + "%", w / 2f, h * 0.95f, paint);
	}
}
