/*
 * Lays out CallItem views in pages of three columns that a ScreenScroller pages horizontally in
 * cycle mode, or one NoCallLogView filling the view when there are no records. reloadItems
 * rebuilds all children from the record list. addCallRecord puts a new record and view at the
 * front and evicts the last one once PAGE_SIZE is reached. onInterceptTouchEvent hands touches to
 * the scroller after a mostly horizontal move past the slop. The scroller reports page changes
 * through onScreenChanged, and dispatchDraw advances it before drawing.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.call.CallDataManager;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.scroller.ScreenScroller;
import com.sytadex.utils.components.scroller.ScreenScrollerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>
 * 类描述:通话记录列表，子视图为CallItem，按页横向滚动显示
 * <br>
 */
public class CallRightList extends ViewGroup implements ScreenScrollerListener {
	private Context context;
	/**
	 * 0 is idle; 1 means the scroller owns the gesture.
	 */
	private int touchState = 0; // 滑动状态

	private float downX, downY;

	private int columns;
	private int viewWidth;
	private int viewHeight;

	private ScreenScroller scroller;

	/**
	 * 构造方法
	 */
	public CallRightList(Context context) {
		super(context);
		this.context = context;
		initScroller(context);
	}

	public void initScroller(Context context) {
		callRecords = new ArrayList<CallRecord>();
		scroller = new ScreenScroller(getContext(), this);
		scroller.setCycleMode(true);
		scroller.setDuration(400);
		scroller.setOvershoot(0);
		this.columns = 3;
	}

	@SuppressWarnings("rawtypes")
	private List callRecords;

	private int pageIndex;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;

		// The scroller is resized only when the layout size actually changes.
		if ((viewWidth != width) || (viewHeight != height)) {
			viewWidth = width;
			viewHeight = height;
			scroller.setSize(viewWidth, viewHeight);
		}
		final int count = getChildCount();
		int pageCounter = pageCount(count);
		final int childWidth = viewWidth / columns;
		// Children are placed right to left from the end of the last page. With 7 children and a
		// 300 px width, childPos is 900 and each child is 100 px wide. Children 4 to 6 fill 600 to
		// 900 and 1 to 3 fill 300 to 600, while child 0 alone sits at 200 to 300, so the partial
		// page is the first one and is right-aligned.
		int childPos = pageCounter * viewWidth;

		// The placeholder is only ever the sole child, so it fills the whole view.
		if (getChildAt(0) instanceof NoCallLogView) {
			getChildAt(0).layout(0, 0, width, height);
		} else {
			for (int i = count - 1; i >= 0; i--) {
				final View child = getChildAt(i);
				final int childLeft = childPos -(count -1 - i) * childWidth;
				if (child != null && child.getVisibility() != View.GONE) {
					child.layout(childLeft - childWidth, 0, childLeft, height);
				}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// 绘制前先更新滚动状态
		scroller.updateScroll();
		super.dispatchDraw(canvas);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final ScreenScroller scroller = this.scroller;
		if (scroller != null) {
			scroller.onTouchEvent(ev, ev.getAction());
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Once dragging, moves are intercepted without checking the slop again.
		if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
			// If we're in a drag gesture, intercept move events.
			return true;
		}

		float x = event.getX();
		float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN :
			downX = x;
			downY = y;
			// A down while a scroll is still animating takes over the gesture at once.
			touchState = scroller.isFinished() ? 0 : 1;
			break;

		case MotionEvent.ACTION_MOVE :
			final int xDiff = (int) (x - downX);
			final int yDiff = (int) (y - downY);
			final int touchSlop = DisplayUtils.touchSlop;

			// A move counts as a drag only if it is more horizontal than vertical and past the
			// slop. The scroller is then fed this event as a DOWN, so its drag starts here.
			if (Math.abs(yDiff) < Math.abs(xDiff) && Math.abs(xDiff) > touchSlop) {
				touchState = 1;
				scroller.onTouchEvent(event, MotionEvent.ACTION_DOWN);

			}

			break;

		case MotionEvent.ACTION_UP :
		case MotionEvent.ACTION_CANCEL :
			touchState = 0;
			break;
		}

		// Returning true routes the rest of the gesture to onTouchEvent, which always feeds the
		// scroller.
		return touchState != 0;
	}

	@Override
	public ScreenScroller getScroller() {
		return scroller;
	}

	@Override
	public void setScroller(ScreenScroller scroller) {
		this.scroller = scroller;
	}

	/**
	 * 设置容器大小，给滚屏算法提供参数
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldwidth,
			int oldheight) {
		if (scroller != null) {
			scroller.setSize(width, height);
		}
	}

	@Override
	public void onScrollStart() {

	}

	@Override
	public void onScrollChanged(int width, int height) {
	}

	@Override
	public void onFlingIntercepted() {
	}

	@Override
	public void onScreenChanged(int pageIndex, int oldPageIndex) {
		// Kept for drawCurrentScreen.
		this.pageIndex = pageIndex;
	}

	@Override
	public void onFlingStart() {
	}

	@Override
	public void onScrollFinish() {
	}

	@Override
	public void computeScroll() {
		final ScreenScroller scroller = this.scroller;
		if (scroller != null) {
			scroller.computeScrollOffset();
		}
	}

	// 分页逻辑，计算页数
	private int pageCount(int childCount) {
		int pageCount;
		if (childCount % columns == 0) {
			pageCount = childCount / columns;
		} else {
			// Example: 6 children give 2 pages and 7 give ceil(7.1 / 3) = 3; 0 children take the
			// first branch and give 0.
			pageCount = (int) Math.ceil((childCount + 0.1) / columns);
		}
		return pageCount;
	}

	protected void setCallRecords(ArrayList callRecords) {
		this.callRecords = callRecords;
	}

	protected void reloadItems() {
		removeAllViews();
		if (callRecords == null || callRecords.isEmpty()) {
			// An empty or null list shows a single placeholder page.
			addView(new NoCallLogView(context));
			scroller.setScreenCount(1);
			scroller.setCurrentScreen(0);
			scroller.setSize(viewWidth, viewHeight);
			return;
		}
		int count = callRecords.size();
		for (int i = 0; i < count; i++) {
			CallItem callItem = new CallItem(context);
			callItem.bind((CallRecord) callRecords.get(i),
					CallResourceManager.getInstance(context).getDefaultAvatar());
			addView(callItem);
		}
		scroller.setScreenCount(pageCount(count));
		// The current screen steps back by one unless it is already 0.
		scroller.setCurrentScreen(scroller.getCurrentScreen() != 0 ? scroller.getCurrentScreen() - 1 : 0);
		scroller.setSize(viewWidth, viewHeight);
	}

	protected void addCallRecord(CallRecord callRecord) {
		if (callRecords != null) {
			// A record and its view are evicted only when both the list and the children are at
			// PAGE_SIZE.
			if (callRecords.size() >= CallDataManager.PAGE_SIZE
					&& getChildCount() >= CallDataManager.PAGE_SIZE) {
				callRecords.remove(callRecords.size() - 1);
				removeViewAt(getChildCount() - 1);
			}
			if (getChildAt(0) instanceof NoCallLogView) {
				removeViewAt(0);
			}
			// Newest first, as the call log is read and as the views stand.
			callRecords.add(0, callRecord);
			CallItem callItem = new CallItem(context);
			callItem.bind(callRecord,
					CallResourceManager.getInstance(context).getDefaultAvatar());
			addView(callItem, 0);
		}
		// This runs even when callRecords is null, and the view then jumps back to the first page.
		scroller.setScreenCount(pageCount(getChildCount()));
		scroller.setCurrentScreen(0);
		// The width passed here is viewHeight times columns, not viewWidth as in reloadItems.
		scroller.setSize(viewHeight * columns, viewHeight);
	}

	public void drawCurrentScreen(Canvas canvas) {
		final int childCount = getChildCount();
		// The loop runs to columns inclusive, so up to four children are drawn from pageIndex *
		// columns. Each is shifted by viewHeight * i, e.g. page 1 draws indices 3 to 6.
		for (int i = 0; i <= columns; i++) {
			int index = i + pageIndex * columns;

			if (index < childCount) {
				final View child = getChildAt(index);
				canvas.translate(viewHeight * i, 0);
				child.draw(canvas);
				canvas.translate(-viewHeight * i, 0);
			}
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// The parent is invalidated as well, so it redraws along with this list.
		if (getParent() != null && getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).invalidate();
		}
	}
}
