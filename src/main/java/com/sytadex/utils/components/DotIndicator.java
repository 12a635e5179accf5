/*
 * Draws the page dots in one centred row; setTotal and setCurrent keep the lit dot within the page
 * count.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, the current one lit.
 */
public class DotIndicator extends View {
	private int total;
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotal(int total) {
		this.total = total;
		// Shrinking the total pulls the lit dot back to the last page, or 0 when there are none.
		if (current >= total) {
			current = Math.max(total - 1, 0);
		}
		invalidate();
	}

	public void setCurrent(int current) {
		// Pages outside the total are ignored, so setTotal must come first.
		if (current >= 0 && current < total) {
			this.current = current;
			invalidate();
		}
	}

	public int getCurrent() {
		return current;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Height 30, width 200, three dots: radius 5, step 20, first centre (200 - 40) / 2 = 80,
		// so dots at 80, 100, 120.
		float radius = getHeight() / 6f;
		float step = radius * 4;
		float x = (getWidth() - step * (total - 1)) / 2;
		for (int i = 0; i < total; i++) {
			paint.setColor(i == current ? 0xFF25D608 : 0xFF506050);
			canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
		}
	}
}
