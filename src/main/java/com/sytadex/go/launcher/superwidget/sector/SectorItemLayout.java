/*
 * Frame for one slot of the fan. It holds a single content view, which setContent sizes and
 * centres vertically, and it draws that view rotated by rotationAngle about the arc centre from
 * ScreenLayout. SectorFrame sets the starting angle with setRotationAngle and then shifts it with
 * addRotation; a new angle shows only at the next dispatchDraw.
 */
package com.sytadex.go.launcher.superwidget.sector;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sytadex.go.util.DisplayUtils;
import com.sytadex.go.launcher.superwidget.sector.util.ScreenLayout;

public class SectorItemLayout extends FrameLayout {
    private View contentView;
    private float rotationAngle;

    public SectorItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public SectorItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SectorItemLayout(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void addRotation(float offset) {
        rotationAngle += offset;
    }

    /**
     * Only the first view is kept, and later calls do nothing. The content is 78% of the screen
     * width and pinned left. Its top margin centres it in the height below the status bar, for
     * example (1920 - 72 - 600) >> 1 = 624.
     */
    public void setContent(View view) {
        if (contentView == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (DisplayUtils.screenWidth * 0.78f),
                    DisplayUtils.itemHeight);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.leftMargin = 0;
            params.topMargin = (DisplayUtils.screenHeight - DisplayUtils
                    .getStatusBarHeight(getContext()) - DisplayUtils.itemHeight) >> 1;
            view.setLayoutParams(params);
            addView(view);
            contentView = view;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotationAngle, ScreenLayout.arcCenterX,
                ScreenLayout.centerY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
