/*
 * Draws a single "no call log" string in a fixed green colour, placed using the width and height
 * cached in onLayout.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;

public class NoCallLogView extends View {
	private int viewHeight;
	private Paint textPaint;
	private String emptyText;
    private int viewWidth;

    public NoCallLogView(Context context) {
        super(context);
        initText();
    }
    
    private void initText() {
    	emptyText = getContext().getResources().getString(R.string.no_call_log);
    	textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    	textPaint.setTextSize(DisplayUtils.dip2px(14f));
    	textPaint.setColor(0xff25d608);
	}
    
    /**
     * Caches the laid-out size for onDraw to use.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
    		int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	int width = right - left;
    	int height = bottom - top;
    	if (width != viewWidth || height != viewHeight) {
    		viewWidth = width;
    		viewHeight = height;
    	}
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	if (emptyText != null || !emptyText.equals("")) {
    		// Places the text at 90% of the free horizontal space, near the right edge. For
    		// example, a width of 1000 and text 300 wide give x = 630.
    		float x = (viewWidth - textPaint.measureText(emptyText)) * 0.9f;
    		// The baseline sits 6.5% of the height below the middle. For example, a height of 400
    		// gives 200 + 26 = 226.
    		int y = (viewHeight >> 1) + (int) (viewHeight * 0.13f / 2f);
    		canvas.drawText(emptyText, x, y, textPaint);
    	}
    }
}
