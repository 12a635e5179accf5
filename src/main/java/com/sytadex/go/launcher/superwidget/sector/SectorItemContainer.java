/*
 * Frame that lays every child over its full area and draws them through a rotation about the arc
 * centre. shouldInterceptChild always returns false, so this frame intercepts no child.
 */
package com.sytadex.go.launcher.superwidget.sector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sytadex.go.util.DisplayUtils;
import com.sytadex.go.launcher.superwidget.sector.util.ScreenLayout;

public class SectorItemContainer extends FrameLayout implements ChildInterceptor {
    protected int layoutWidth;// 控件宽
    protected int layoutHeight;// 控件高
    private float rotation;
    private Matrix matrix;

    public SectorItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotCacheDrawing(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        if (layoutWidth != width || layoutHeight != height) {
            layoutWidth = width;
            layoutHeight = height;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(0, 0, width, height);
        }
    }

    /**
     * Points are first shifted by (-left, -top), then moved down by centerY minus half the height,
     * then passed through the canvas's own transform, and finally rotated about the arc centre,
     * whose Y includes the status bar height. For example, a height of 400 with centerY at 600
     * shifts content down 400, which puts its middle at 600.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        matrix = canvas.getMatrix();
        matrix.postRotate(rotation, ScreenLayout.arcCenterX,
                ScreenLayout.centerY + DisplayUtils.getStatusBarHeight(getContext()));
        matrix.preTranslate(0, ScreenLayout.centerY - layoutHeight / 2);
        matrix.preTranslate(-getLeft(), -getTop());
        canvas.setMatrix(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean shouldInterceptChild(View child) {
        return false;
    }
}
