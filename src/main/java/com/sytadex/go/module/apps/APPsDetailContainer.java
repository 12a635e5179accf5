/*
 * Shows the chosen app shortcuts as horizontally paged slots, four per page, with an add button
 * always as the first child. On construction it registers with AppsChangeNotifier and starts
 * LoadAppsThread. Each onDataChanged call rebuilds every child through bindApps, which also sets
 * the ScreenScroller's page count and jumps to the last page. Touch interception, touch handling,
 * computeScroll and dispatchDraw all drive the same ScreenScroller. release clears pending handler
 * messages and undoes the notifier registration.
 */
package com.sytadex.go.module.apps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.app.AppDataLoader;
import com.sytadex.go.launcher.superwidget.data.app.AppInfo;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.DataChangeListener;
import com.sytadex.utils.components.scroller.ScreenScroller;
import com.sytadex.utils.components.scroller.ScreenScrollerListener;

import java.util.Iterator;
import java.util.List;

public class APPsDetailContainer extends ViewGroup implements View.OnClickListener,
		DataChangeListener,
		ScreenScrollerListener {

	private ScreenScroller scroller; // scroller控制
	private int containerWidth; // 页容器的呈现宽度
	private int containerHeight; // 页容器的呈现高度
	/**
	 * Used as slots per page by onLayout, pageCount and drawPage, while emptySlotsInLastPage and
	 * SectorAppsContainer use a literal 4, so the two agree only while this stays 4.
	 */
	private int columnCount = 4; // 每页显示APP的个数
	private int currentPage;
	private static final int ADD = 255; // 添加按钮 id

	private static final int TOUCH_STATE_REST = 0; // 滑动状态
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * REST lets children receive the touch; SCROLLING means onInterceptTouchEvent has taken the
	 * gesture for the scroller.
	 */
	private int touchState = TOUCH_STATE_REST;

	private float downX;
	private float downY;

	private long lastClickTime;

	AppDataLoader appDataLoader;

	Handler handler = new LoadAppsHandler(this);

	public APPsDetailContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public APPsDetailContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public APPsDetailContainer(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.scroller = new ScreenScroller(getContext(), this);
		this.scroller.setCycleMode(true);
		this.scroller.setDuration(400);
		this.scroller.setOvershoot(0);

		appDataLoader = new AppDataLoader(
				getContext());
		AppsChangeNotifier.getInstance().register(this);
		// 后台线程加载数据
		new LoadAppsThread(this, "load_app_thread").start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored: the container always takes the screen width minus the
		// side strip, and the full screen height.
		setMeasuredDimension(DisplayUtils.screenWidth - DisplayUtils.sideWidth,
				DisplayUtils.screenHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		final int height = b - t;

		// The scroller is resized only when the laid-out size actually changes.
		if (containerWidth != width || containerHeight != height) {
			containerWidth = width;
			containerHeight = height;

			scroller.setSize(containerWidth, containerHeight);
		}

		final int count = getChildCount();
		int pageCount = pageCount(count);

		int itemWidth = containerWidth / columnCount;
		int scrollW = containerWidth * pageCount;

		for (int i = count - 1; i >= 0; i--) {
			View view = getChildAt(i);
			// Children are placed right to left from the end of the last page, so any empty slots
			// end up at the left of page 0. For example, width 400 and 5 children give itemWidth
			// 100, two pages and scrollW 800: child 4 spans 700..800 and child 0 spans 300..400,
			// leaving 0..300 empty.
			int right = scrollW - (((count - 1) - i) * itemWidth);

			if (view != null && view.getVisibility() != View.GONE) {
				view.layout(right - itemWidth, 0, right, height);
			}
		}
	}

	private void addAddButton() {
		AppInfo data = new AppInfo();
		data.icon = getResources().getDrawable(R.drawable.add);
		data.mode = 0;
		APPsDetailItem item = new APPsDetailItem(getContext());
		item.setAppInfo(data);
		item.setOnClickListener(this);
		item.setId(ADD);
		addView(item);
	}

	private void bindApps(List apps) {
		// bindApps时才加入"加号"
		removeAllViews();
		addAddButton();

		if (apps != null && apps.size() > 0) {
			Iterator i = apps.iterator();
			while (i.hasNext()) {
				AppInfo bean = (AppInfo) i.next();
				APPsDetailItem v = new APPsDetailItem(getContext());
				v.setAppInfo(bean);
				addView(v);
			}

			columnCount = 4;

			// The +1 counts the add button: 4 apps give pageCount(5) = 2 pages, and the view then
			// shows the last page.
			scroller.setScreenCount(pageCount(apps.size() + 1));
			scroller.setCurrentScreen(scroller.getScreenCount() - 1);
			scroller.setSize(containerWidth, containerHeight);
		} else {
			// With no apps only the add button remains, on a single page.
			scroller.setScreenCount(1);
		}
	}

	private int pageCount(int childCount) {
		// Exact multiples divide evenly. Otherwise the +0.1 keeps the quotient off a whole number
		// so ceil rounds up; for example, 5 children give ceil(5.1 / 4) = 2. Zero children give 0
		// pages.
		return (childCount % columnCount) == 0 ? (childCount / columnCount)
				: (int) Math.ceil((childCount + 0.1) / columnCount);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Advances the scroller before the children draw, so each frame uses the current offset.
		scroller.updateScroll();
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scroller != null) {
			scroller.onTouchEvent(event, event.getAction());
		}
		// Returning true consumes every event that reaches this view.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a scroll is under way, MOVE events are intercepted at once without further checks.
		if (((action & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_MOVE)
				|| (touchState == TOUCH_STATE_REST)) {
			final float x = ev.getX();
			final float y = ev.getY();
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN :
					downX = x;
					downY = y;
					// A down while the scroll animation is still running is intercepted
					// immediately, so it goes to the scroller instead of a child.
					touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
					break;
				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_UP :
					touchState = TOUCH_STATE_REST;
					break;
				case MotionEvent.ACTION_MOVE : {
					final int xDiff = (int) (x - downX);
					final int yDiff = (int) (y - downY);
					// Only a mostly horizontal drag beyond touchSlop starts scrolling. With a slop
					// of 16, xDiff 30 and yDiff 10 intercept, while xDiff 10 and yDiff 30 leave
					// the touch to the child.
					if ((Math.abs(yDiff) < Math.abs(xDiff))
							&& (Math.abs(xDiff) > DisplayUtils.touchSlop)) {
						touchState = TOUCH_STATE_SCROLLING;
						// A synthetic down makes the scroller start tracking the drag from this
						// event.
						scroller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);
					}
					break;
				}
				default :
					break;
			}

			return touchState != TOUCH_STATE_REST;
		}
		return true;
	}

	@Override
	public ScreenScroller getScroller() {
		return scroller;
	}

	@Override
	public void setScroller(ScreenScroller scroller) {
		if (scroller != null) {
			this.scroller = scroller;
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
	public void onScrollChanged(int x, int y) {
	}

	@Override
	public void onScreenChanged(int newScreen, int oldScreen) {
		currentPage = newScreen;
	}

	public int emptySlotsInLastPage() {
		int count = getChildCount();
		// Returns 4 minus the remainder, or 0 on an exact multiple: 5 children give 3, and 8
		// children give 0.
		int remainder = count % 4;
		return remainder != 0 ? (4 - remainder) : remainder;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void clickChild(int pos) {
		// A negative pos passes this check, but getChildAt returns null for it and the instanceof
		// test then skips the call.
		if (pos < getChildCount()) {
			View child = getChildAt(pos);
			// This calls the child's own onClick, not the listener set on it, so an APPsDetailItem
			// launches its AppInfo.
			if (child instanceof OnClickListener) {
				((OnClickListener) child).onClick(child);
			}
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();

		if (getParent() != null) {
			if (getParent() instanceof ViewGroup) {
				((ViewGroup) getParent()).invalidate();
			}
		}
	}

	@Override
	public void onFlingIntercepted() {
	}

	/**
	 * 视图大小发生变化
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		if (scroller != null) {
			scroller.setSize(w, h);
		}

	}

	@Override
	public void computeScroll() {
		if (scroller != null) {
			scroller.computeScrollOffset();
		}
	}

	public void release() {
		if (handler != null) {
			// Passing null removes every pending callback and message; the field is then nulled,
			// so a second release skips this step.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		AppsChangeNotifier.getInstance().unregister(this);
	}

	public void drawPage(Canvas canvas) {
		int width = containerWidth / columnCount;
		int count = getChildCount();
		// Draws up to columnCount children starting at index currentPage * columnCount, moving the
		// canvas to each slot and back. Page 1 therefore draws children 4..7, and any index past
		// the last child is skipped.
		for (int i = 0; i < columnCount; i++) {
			int realIndex = currentPage * columnCount + i;
			if (realIndex < count) {
				View view = getChildAt(realIndex);
				canvas.translate(width * i, 0);
				view.draw(canvas);
				canvas.translate(-width * i, 0);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case ADD :
				long cur = System.currentTimeMillis();
				// Add taps less than 500 ms after the last accepted one are ignored. After an
				// accepted tap at t, a tap at t+300 is dropped and one at t+600 opens the picker.
				if (cur - lastClickTime >= 500) {
					lastClickTime = cur;
					// 打开选择应用程序的界面
					Intent intent = new Intent(getContext(), ChoiceAPPsActivity.class);
					getContext().startActivity(intent);
				}
				break;
			default :
				break;
		}
	}

	@Override
	public void onDataChanged(List apps) {
		// Each notification rebuilds every child from the new list.
		bindApps(apps);
	}
}
