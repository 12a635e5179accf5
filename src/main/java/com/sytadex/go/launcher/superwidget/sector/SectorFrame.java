/*
 * Full-screen frame that shows seven fanned items and turns vertical touch gestures into rotation
 * of the whole fan. initialize builds the items, keys them 0 to 6 in itemLayouts and sets their
 * starting angles. A drag calls scrollItems directly from the touch handlers. A fast release
 * starts the FlingScroller, and computeScroll feeds each of its steps into scrollItems on every
 * redraw. Both touch handlers share downX/downY, lastTouchY, the velocity tracker and scrollState,
 * and they ignore gestures that move more horizontally than vertically.
 */
package com.sytadex.go.launcher.superwidget.sector;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.sytadex.go.launcher.superwidget.sector.util.ScreenLayout;
import com.sytadex.go.module.apps.APPsDetailContainer;

public class SectorFrame extends FrameLayout {
    /**
     * positionItems reads keys 0 to 6 directly, so all seven must be stored before it runs.
     */
    private SparseArray<SectorItemLayout> itemLayouts;
    private FlingScroller scroller;
    private int layoutWidth; // 控件宽
    private int layoutHeight;// 控件高
    private float downY; // 按下的y坐标
    private float downX; // 按下的x坐标

    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    /**
     * 0 means idle, 1 flinging and 2 dragging, going by where each value is assigned.
     */
    private int scrollState;// 目前的状态
    private float lastTouchY; // 最后移动到的Y位置

    public SectorFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public SectorFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ScreenLayout.applyLayout(getContext());
        scroller = new FlingScroller();
        itemLayouts = new SparseArray<SectorItemLayout>();
        ViewConfiguration config = ViewConfiguration.get(getContext());
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        // Creation order fixes the child z-order: item 0 is added first and drawn lowest, and item
        // 6 is added last and drawn on top.
        createItem0();
        createItem1();
        createItem2();
        createItem3();
        createItem4();
        createItem5();
        createItem6();
        positionItems();
    }

    /**
     * Fans the items 10 degrees apart: keys 0 to 3 get 30, 20, 10 and 0 degrees, and keys 4 to 6
     * get -10, -20 and -30, so item 3 sits unrotated in the middle.
     */
    private void positionItems() {
        itemLayouts.get(3).setRotationAngle(0);
        itemLayouts.get(2).setRotationAngle(10);
        itemLayouts.get(1).setRotationAngle(20);
        itemLayouts.get(0).setRotationAngle(30);

        itemLayouts.get(4).setRotationAngle(-10);
        itemLayouts.get(5).setRotationAngle(-20);
        itemLayouts.get(6).setRotationAngle(-30);
    }

    /**
     * Each createItem method wraps a new full-size APPsDetailContainer in a SectorItemLayout, adds
     * it as a child and stores it under its key. The seven methods differ only in that key.
     */
    private void createItem3() {
        SectorItemLayout item = new SectorItemLayout(getContext());
        APPsDetailContainer content = new APPsDetailContainer(getContext());
        content.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        item.setContent(content);
        addView(item);
        itemLayouts.put(3, item);
    }

    private void createItem2() {
        SectorItemLayout item = new SectorItemLayout(getContext());
        APPsDetailContainer content = new APPsDetailContainer(getContext());
        content.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        item.setContent(content);
        addView(item);
        itemLayouts.put(2, item);
    }

    private void createItem1() {
        SectorItemLayout item = new SectorItemLayout(getContext());
        APPsDetailContainer content = new APPsDetailContainer(getContext());
        content.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        item.setContent(content);
        addView(item);
        itemLayouts.put(1, item);
    }

    private void createItem0() {
        SectorItemLayout item = new SectorItemLayout(getContext());
        APPsDetailContainer content = new APPsDetailContainer(getContext());
        content.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        item.setContent(content);
        addView(item);
        itemLayouts.put(0, item);
    }

    private void createItem4() {
        SectorItemLayout item = new SectorItemLayout(getContext());
        APPsDetailContainer content = new APPsDetailContainer(getContext());
        content.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        item.setContent(content);
        addView(item);
        itemLayouts.put(4, item);
    }

    private void createItem5() {
        SectorItemLayout item = new SectorItemLayout(getContext());
        APPsDetailContainer content = new APPsDetailContainer(getContext());
        content.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        item.setContent(content);
        addView(item);
        itemLayouts.put(5, item);
    }

    private void createItem6() {
        SectorItemLayout item = new SectorItemLayout(getContext());
        APPsDetailContainer content = new APPsDetailContainer(getContext());
        content.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        item.setContent(content);
        addView(item);
        itemLayouts.put(6, item);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only records the current size; FrameLayout still places the children.
        int width = r - l;
        int height = b - t;

        if (layoutWidth != width || layoutHeight != height) {
            layoutWidth = width;
            layoutHeight = height;
        }

        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Runs during drawing. While the scroller yields a step, that step rotates the items and
     * another redraw is posted, so the fling advances one step per frame. Once computeOffset
     * returns false, the state drops back to idle.
     */
    @Override
    public void computeScroll() {
        if (!scroller.computeOffset()) {
            scrollState = 0;
        } else {
            scrollItems(scroller.getCurrentOffset());
            postInvalidate();
        }
    }

    /**
     * Converts a pixel offset to degrees at 30 px per degree and adds it to every item. For
     * example, a 60 px upward drag turns each item by +2 degrees. Every item gets the same change,
     * so the spacing of the fan stays the same.
     */
    private void scrollItems(float offset) {
        int count = itemLayouts.size();
        for (int i = 0; i < count; i++) {
            SectorItemLayout item = itemLayouts.valueAt(i);
            item.addRotation(offset / 30F);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Created lazily and shared with onTouchEvent, so the same tracker sees the events
        // whichever handler receives them.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final float y = ev.getY();
        final float x = ev.getX();
        boolean result = false;
        switch (ev.getAction()) {
        // Touching down stops any running fling; the case then falls through to default.
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.forceFinish();
            }
            downX = x;
            downY = y;
            lastTouchY = y;
        default:
            // scrollState is not reset on down. So if a fling or drag was under way, the frame
            // takes the gesture away from the children, and a touch that stops a fling does not
            // also reach an item.
            if (scrollState != 0) {
                result = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(x - downX) > Math.abs(y - downY)) {

            } else {
                // The offset is the finger's upward movement since the last event, cut to whole
                // pixels. Returning true makes the frame take over the rest of the gesture.
                int offset = (int) (lastTouchY - y);
                lastTouchY = y;
                scrollItems(offset);
                postInvalidate();
                scrollState = 2;
                result = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (Math.abs(x - downX) > Math.abs(y - downY)) {
                velocityTracker.clear();
            } else {
                // Velocity is in pixels per second, capped at the system maximum. Negating it
                // makes an upward fling turn the items the same way as an upward drag: a Y
                // velocity of -3000 gives a distance of 300, about 10 degrees in total.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int vY = (int) velocityTracker.getYVelocity();
                // A release at or below the system minimum only ends the drag, with no fling.
                if (Math.abs(vY) > minFlingVelocity) {
                    startFling(-vY);
                    scrollState = 1;
                } else {
                    scrollState = 0;
                }
                velocityTracker.clear();
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final float y = event.getY();
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.forceFinish();
            }
            downX = x;
            downY = y;
            lastTouchY = y;
        default:
            result = true;
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(x - downX) > Math.abs(y - downY)) {

            } else {
                int offset = (int) (lastTouchY - y);
                lastTouchY = y;
                scrollItems(offset);
                scrollState = 2;
                postInvalidate();
                result = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (Math.abs(x - downX) > Math.abs(y - downY)) {
                velocityTracker.clear();
            } else {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int vY = (int) velocityTracker.getYVelocity();
                if (Math.abs(vY) > minFlingVelocity) {
                    startFling(-vY);
                    scrollState = 1;
                } else {
                    scrollState = 0;
                }
                velocityTracker.clear();
                result = true;
            }
            break;
        }
        return result;
    }

    /**
     * Starting the scroller shows nothing by itself; the posted redraw triggers computeScroll,
     * which then starts pulling steps.
     */
    private void startFling(int velocity) {
        scroller.start(velocity);
        postInvalidate();
    }
}
