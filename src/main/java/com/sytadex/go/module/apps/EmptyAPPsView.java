/*
 * Draws one line of text from the app_no_choice_apps string resource at 14sp, placed from the left
 * edge and somewhat below the middle of the view.
 */
package com.sytadex.go.module.apps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;

public class EmptyAPPsView extends View {

	private String text;
	private Paint paint;
	private int baseY;
	private int paddingX;

	private float textSize = DisplayUtils.sp2px(14.0F);

	public EmptyAPPsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public EmptyAPPsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		text = getResources().getString(R.string.app_no_choice_apps);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// A view 320 wide gives paddingX 20 (width / 16), and one 200 high gives baseY 113,
		// putting the text baseline at 56.5% of the height.
		paddingX = (right - left) >> 4;
		baseY = (int) ((bottom - top) * 0.565f);
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = paint.getTextSize();
		// Text size and color are set only for this draw and restored afterwards, so the paint
		// keeps its earlier values.
		if (size != textSize) {
			paint.setTextSize(textSize);
		}
		int color = paint.getColor();
		if (color != 0xFF343434) {
			paint.setColor(0xFF343434);
		}
		canvas.save();
		canvas.translate(paddingX, baseY);
		canvas.drawText(text, 0, 0, paint);
		canvas.restore();
		if (color != 0xFF343434) {
			paint.setColor(color);
		}
		if (size != textSize) {
			paint.setTextSize(size);
		}
	}

}
