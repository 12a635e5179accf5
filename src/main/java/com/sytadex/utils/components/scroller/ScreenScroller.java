package com.sytadex.utils.components.scroller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Pages a view horizontally by its scroll position: page i starts at x = i * width. A drag moves
 * the pages with the finger; the release settles on the next page in the fling's direction, or the
 * nearest one. In cycle mode a release past the last page goes to the first, and before the first
 * to the last. The listener must be the paged View.
 */
public class ScreenScroller {
	private final ScreenScrollerListener listener;
	private final View view;
	private final Interpolator interpolator = new DecelerateInterpolator(2f);
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;

	private int width;
	private int screenCount = 1;
	private int currentScreen;
	private boolean cycleMode;
	private int duration = 300;
	private int overshootPercent;

	private int scrollX;
	private boolean dragging;
	private float lastX;

	private boolean finished = true;
	private long startTime;
	private int startX;
	private int targetX;
	private int targetScreen;

	public ScreenScroller(Context context, ScreenScrollerListener listener) {
		this.listener = listener;
		this.view = (View) listener;
		ViewConfiguration config = ViewConfiguration.get(context);
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

	public void setCycleMode(boolean cycle) {
		cycleMode = cycle;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/** How far past the first or last page a drag may pull, in percent of a page. */
	public void setOvershoot(int percent) {
		overshootPercent = percent;
	}

	public void setSize(int width, int height) {
		this.width = width;
		if (finished) {
			moveTo(currentScreen * width);
		}
	}

	public void setScreenCount(int count) {
		screenCount = Math.max(count, 1);
		if (currentScreen >= screenCount) {
			setCurrentScreen(screenCount - 1);
		}
	}

	public int getScreenCount() {
		return screenCount;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public void setCurrentScreen(int screen) {
		screen = Math.max(0, Math.min(screen, screenCount - 1));
		finished = true;
		int old = currentScreen;
		currentScreen = screen;
		moveTo(screen * width);
		listener.onScreenChanged(screen, old);
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean onTouchEvent(MotionEvent event, int action) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!finished) {
				finished = true;
				listener.onFlingIntercepted();
			}
			lastX = x;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				dragging = true;
				listener.onScrollStart();
			}
			int overshoot = cycleMode ? width / 2 : width * overshootPercent / 100;
			int next = scrollX + (int) (lastX - x);
			next = Math.max(-overshoot, Math.min(next, (screenCount - 1) * width + overshoot));
			lastX = x;
			moveTo(next);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getXVelocity();
			velocityTracker.clear();
			dragging = false;
			int target;
			if (velocity < -minFlingVelocity && scrollX > currentScreen * width - width / 2) {
				target = currentScreen + 1;
			} else if (velocity > minFlingVelocity && scrollX < currentScreen * width + width / 2) {
				target = currentScreen - 1;
			} else {
				target = width > 0 ? Math.round((float) scrollX / width) : currentScreen;
			}
			if (cycleMode) {
				target = (target + screenCount) % screenCount;
			} else {
				target = Math.max(0, Math.min(target, screenCount - 1));
			}
			startScroll(target);
			break;
		default:
			break;
		}
		return true;
	}

	private void startScroll(int screen) {
		targetScreen = screen;
		startX = scrollX;
		targetX = screen * width;
		startTime = System.currentTimeMillis();
		finished = false;
		listener.onFlingStart();
		view.invalidate();
	}

	/** Moves the pages on by the time passed; true while they are still moving. */
	public boolean computeScrollOffset() {
		if (finished) {
			return false;
		}
		float progress = duration > 0 ? (System.currentTimeMillis() - startTime) / (float) duration : 1f;
		if (progress >= 1f) {
			finished = true;
			moveTo(targetX);
			int old = currentScreen;
			currentScreen = targetScreen;
			if (old != currentScreen) {
				listener.onScreenChanged(currentScreen, old);
			}
			listener.onScrollFinish();
			return false;
		}
		moveTo(startX + (int) ((targetX - startX) * interpolator.getInterpolation(progress)));
		view.invalidate();
		return true;
	}

	/** The call before each draw: brings the pages to where they are now. */
	public void updateScroll() {
		computeScrollOffset();
	}

	private void moveTo(int x) {
		scrollX = x;
		if (view.getScrollX() != x) {
			view.scrollTo(x, 0);
			listener.onScrollChanged(x, 0);
		}
	}
}
