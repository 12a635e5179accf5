package com.sytadex.go.launcher.superwidget.sector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sytadex.go.util.DisplayUtils;

/**
 * One fan of the panel. Its icon (id 255) takes the cell at the fan's right end, by the arc
 * centre; its detail (id 256) fills the rest, shifted by offset; any other child fills the fan.
 * onChildTouched is the fan's answer to a tap that none of its views took.
 */
public class SectorBaseContainer extends ViewGroup implements ChildInterceptor {
	protected int offset;
	protected int lastWidth;
	protected int lastHeight;
	private float touchX = -1;
	private float touchY = -1;

	public SectorBaseContainer(Context context) {
		super(context);
	}

	public SectorBaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SectorBaseContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		lastWidth = width;
		lastHeight = height;
		int cell = Math.min(DisplayUtils.cellSize, width);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getId() == 255) {
				child.layout(width - cell, 0, width, height);
			} else if (child.getId() == 256) {
				child.layout(offset, 0, width - cell + offset, height);
			} else {
				child.layout(0, 0, width, height);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchX = ev.getX();
		touchY = ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A tap that no view of the fan took, at (x, y) in the fan's parent's frame. child is the
	 * fan's view under the point, or null.
	 */
	public void onChildTouched(View child, float x, float y) {
		touchX = x - getLeft();
		touchY = y - getTop();
	}

	/** True while the panel turns the fans, so a click that a turn began is dropped. */
	@Override
	public boolean shouldInterceptChild(View view) {
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof ChildInterceptor)) {
			parent = parent.getParent();
		}
		return parent != null && ((ChildInterceptor) parent).shouldInterceptChild(view);
	}

	/** Whether the last touch on this fan lay inside the view. */
	public boolean isTouchInside(View view) {
		return touchX >= view.getLeft() && touchX < view.getRight() && touchY >= view.getTop()
				&& touchY < view.getBottom();
	}

	/** Releases the fan when the panel goes; subclasses free their parts, then call this. */
	public void release() {
		touchX = -1;
		touchY = -1;
	}
}
