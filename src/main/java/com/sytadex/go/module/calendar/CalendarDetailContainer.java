/*
 * Hosts the calendar event pages as side-by-side children inside a cyclic ScreenScroller, and
 * loads their data through a CalendarModel that reports back to this view. Loading starts in the
 * constructor. onDataLoaded stores the latest event and event list, then posts a DetailRefreshTask
 * to the UI thread. onInterceptTouchEvent hands the gesture to the scroller once a horizontal drag
 * passes the touch slop; after that, onTouchEvent feeds it every event. Page changes come back
 * through onScreenChanged, which sets the index used by drawCurrentScreen and clickChildAt, while
 * resume, pause and destroy gate reloading through the attached flag.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.util.LogUtils;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.scroller.ScreenScroller;
import com.sytadex.utils.components.scroller.ScreenScrollerListener;

import java.util.List;

/**
 * 日历组件的内容容器
 */
public class CalendarDetailContainer extends ViewGroup implements OnClickListener,CalendarDataListener,ScreenScrollerListener{
	
	/**
	 * True while loading is active. resume reloads only after pause or destroy has cleared it.
	 */
	private boolean attached;
	
	/**
	 * Latest event passed to onDataLoaded. A click does nothing when this is null or its id is
	 * -100.
	 */
	private CalendarEvent event;
	
	/**
	 * Last laid-out size. onLayout compares against it so the scroller is resized only when the
	 * size really changes.
	 */
	int childWidth;
	int childHeight;
	@SuppressWarnings("rawtypes")
	List eventList;
	ScreenScroller scroller;
	
	private float touchDownX;
    private float touchDownY;
    private int touchState = TOUCH_STATE_REST;
    private static final int TOUCH_STATE_REST = 0;
    //表示手指正在屏幕上横向拖动，触摸事件交给滚动器处理
    private static final int TOUCH_STATE_X_SCROLLING = 1;
	
	private CalendarModel eventLoader;
	/**
	 * Page index last reported by onScreenChanged, used to pick the child to draw or click.
	 */
	private int selectedIndex;

	public CalendarDetailContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public CalendarDetailContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public CalendarDetailContainer(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		eventLoader = new CalendarModel(getContext(), this);
		// attached is set right after the first refresh, so resume will not load again until pause
		// has been called.
		eventLoader.refresh();
		attached = true;
		
		setOnClickListener(this);
		scroller = new ScreenScroller(getContext(), this);
		scroller.setCycleMode(true);
		scroller.setDuration(400);
		scroller.setOvershoot(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the screen minus the icon's cellSize column, e.g. 720 - 120 = 600 pixels. No
		// child is measured here.
		setMeasuredDimension(DisplayUtils.screenWidth - DisplayUtils.cellSize, DisplayUtils.itemHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		if (childWidth != w || childHeight != h) {
			childWidth = w;
			childHeight = h;
			//更新滚动器的尺寸
			scroller.setSize(childWidth, childHeight);
		}
		
		int childCount = getChildCount();
		int childW = childWidth;
		int childH = h;
		int offsetX = 0;
		int offsetY = 0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() != View.VISIBLE) {
                continue;
            }
			// 子View横向依次排列
			child.layout(offsetX, offsetY, offsetX + childW, offsetY + childH);
			// Each visible child gets one full page width, so with a 600-pixel width the second
			// child spans 600 to 1200.
			offsetX += childW;
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		if (scroller != null) {
			scroller.onTouchEvent(event, event.getAction());
		}
        // Always consuming the event keeps the rest of the gesture arriving here.
        return true;
    }
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the actual
         * scrolling there.
         */
        /*
         * Shortcut the most recurring case: the user is in the dragging state
         * and he is moving his finger. We want to intercept this motion.
         */
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_MOVE && (touchState != TOUCH_STATE_REST)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                touchDownX = x;
                touchDownY = y;
                // A press while a scroll animation is still running is treated as scrolling at
                // once, so the gesture is intercepted immediately.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST
                        : TOUCH_STATE_X_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
            	// 横向移动足够远时开始拦截，并从按下状态交给滚动器
				final int deltaX = (int) (x - touchDownX);
				final int deltaY = (int) (y - touchDownY);

				// Example with touchSlop 16: dx 30 and dy 10 starts scrolling, while dx 30 and dy
				// 40 stays with the child as a vertical move. Passing this move to the scroller as
				// ACTION_DOWN starts its drag from the current point.
				if (Math.abs(deltaY) < Math.abs(deltaX)
						&& Math.abs(deltaX) > DisplayUtils.touchSlop) {
					touchState = TOUCH_STATE_X_SCROLLING;
					scroller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);
				}
				break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        /*
         * The only time we want to intercept motion events is if we are in the
         * drag mode.
         */

        return touchState == TOUCH_STATE_X_SCROLLING;
    }
	
	@Override
    protected void dispatchDraw(Canvas canvas) {
		// Advances the scroller before the children draw, so each frame uses the current offset.
		scroller.updateScroll();
		super.dispatchDraw(canvas);
		
	}
	
	@Override
	public void onDataLoaded(boolean succ, @SuppressWarnings("rawtypes") Object result, @SuppressWarnings("rawtypes") Object params) {
		try {
			if (result instanceof CalendarEvent) {
				event = (CalendarEvent) result;
			}
			// Only values of the expected types replace the stored ones. Anything else leaves the
			// previous event or list in place.
			if (params instanceof List) {
				eventList = (List) params;
			}
		} catch (Exception e) {
			LogUtils.logError("CalendarDetailContainer", e);
		}
		// Posted unconditionally, so every load ends with a refresh on the UI thread, even if
		// storing the result threw.
		post(new DetailRefreshTask(this));
	}
	
	public void resume() {
		if (!attached) {
			if (eventLoader == null) {
				eventLoader = new CalendarModel(getContext(), this);
			}
			eventLoader.refresh();
			attached = true;
		}
	}

	public void pause() {
		attached = false;
	}
	
	public void destroy() {
		attached = false;
		// Dropping the loader makes the next resume build a fresh CalendarModel.
		eventLoader = null;
	}

	@Override
	public void onClick(View v) {
		if (event != null && event.id != -100) {
			CalendarLauncher.getInstance().openEvent(getContext(), event.eventId, event.startTime, event.endTime);
		}
	}

	@Override
	public ScreenScroller getScroller() {
		return scroller;
	}

	@Override
	public void setScroller(ScreenScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (scroller != null) {
			scroller.setSize(w, h);
		}
	}

	@Override //用于处理滑动
	public void computeScroll() {
		if (scroller != null) {
			scroller.computeScrollOffset();
		}
	}
	
	@Override //记录当前屏的序号
	public void onScreenChanged(int newScreen, int oldScreen) {
		selectedIndex = newScreen;
	}
	
	//用于绘制当前屏的视图
	public void drawCurrentScreen(Canvas canvas) {
		int count = getChildCount();
		// An index past the last child, such as before any child is added, draws nothing.
		if (selectedIndex < count) {
			getChildAt(selectedIndex).draw(canvas);
		}
	}
	
	@Override //使当前View失效，同时让父ViewGroup失效
	public void invalidate() {
		super.invalidate();
		// Also invalidating the parent makes the enclosing row redraw whenever this view does.
		if (getParent() != null && getParent() instanceof ViewGroup) {
			((ViewGroup)getParent()).invalidate();
		}
	}
	
	@Override
	public void onScrollStart() {
	}

	@Override
	public void onFlingStart() {
	}

	@Override
	public void onScrollFinish() {
	}

	@Override
	public void onScrollChanged(int scrollX, int scrollY) {
	}

	public void onScrollProgress(int i) {
	}

	//点击当前屏的子View
	public void clickChildAt(float x, float y) {
		int count = getChildCount();
		if (selectedIndex < count) {
			View child = getChildAt(selectedIndex);
			// Only a child that is itself an OnClickListener receives the click.
			if (child instanceof OnClickListener) {
				((OnClickListener)child).onClick(child);
			}
			
		}
	}
}
