package com.sytadex.utils.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Shows how to slide a cell: a dot runs from right to left until the view is removed.
 */
public class SlideDemoView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress;

	public SlideDemoView(Context context) {
		super(context);
		paint.setColor(0xFF25D608);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 3f;
		float x = getWidth() - radius - progress * (getWidth() - 2 * radius);
		canvas.drawCircle(x, getHeight() / 2f, radius, paint);
		progress = progress >= 1f ? 0f : progress + 0.05f;
		postInvalidateDelayed(50);
	}
}
