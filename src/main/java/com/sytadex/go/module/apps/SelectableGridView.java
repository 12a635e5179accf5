/*
 * Builds one Cell child per app in setApps and lays the cells out in pages placed side by side,
 * which a ScreenScroller scrolls. setSelectedItems marks saved apps after setApps, and each cell
 * reads the shared selected list when it draws. onLayout fixes how many cells a page holds, and
 * that sets the page count sent to the scroller and the Context. Horizontal drags are taken from
 * the cells and fed to the scroller, while taps reach the cells as clicks.
 */
package com.sytadex.go.module.apps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.app.AppInfo;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.PageIndicatorListener;
import com.sytadex.utils.components.scroller.ScreenScroller;
import com.sytadex.utils.components.scroller.ScreenScrollerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser's grid of apps, four columns and as many rows as fit, paged horizontally. In choice
 * mode 0 a tap picks one app for the AppChosenListener; in mode 1 taps check and uncheck apps.
 * The page count and the current page go to the Context when it is a PageIndicatorListener.
 */
public class SelectableGridView extends ViewGroup implements ScreenScrollerListener, View.OnClickListener {
	private static final int COLUMNS = 4;

	private ScreenScroller scroller;
	/**
	 * Starts in checking mode until setChoiceMode changes it.
	 */
	private int choiceMode = 1;
	private AppChosenListener chosenListener;
	private final List<AppInfo> apps = new ArrayList<AppInfo>();
	// 按勾选的先后顺序
	private final List<AppInfo> selected = new ArrayList<AppInfo>();
	private final int cellHeight = DisplayUtils.dip2px(96f);
	private final int touchSlop;
	/**
	 * Holds one row of four until the first layout computes rows times COLUMNS.
	 */
	private int perPage = COLUMNS;
	/**
	 * Starting at 0 means the first updatePages always pushes a count, since that count is at
	 * least 1.
	 */
	private int pageCount;
	private float downX;
	private float downY;
	/**
	 * True once the grid owns the gesture; onInterceptTouchEvent returns it so later events go to
	 * onTouchEvent.
	 */
	private boolean dragging;

	public SelectableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new ScreenScroller(context, this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setChoiceMode(int mode, AppChosenListener listener) {
		choiceMode = mode;
		chosenListener = listener;
	}

	public void setApps(List list) {
		// Old cells and checks are dropped, so a saved choice has to be set again with
		// setSelectedItems after this call.
		removeAllViews();
		apps.clear();
		selected.clear();
		if (list != null) {
			apps.addAll(list);
		}
		for (AppInfo app : apps) {
			Cell cell = new Cell(getContext(), app);
			cell.setOnClickListener(this);
			addView(cell);
		}
		// Before the first layout perPage is 4, so 10 apps give 3 pages until onLayout recounts.
		updatePages();
	}

	/** Checks the grid's apps that have the package and class of one in list, in list's order. */
	public void setSelectedItems(List list) {
		selected.clear();
		if (list != null) {
			for (Object o : list) {
				AppInfo chosen = (AppInfo) o;
				for (AppInfo app : apps) {
					// Matches by class and package name rather than by identity; the contains test
					// keeps an app named twice in list from being added twice.
					if (TextUtils.equals(app.className, chosen.className)
							&& TextUtils.equals(app.packageName, chosen.packageName) && !selected.contains(app)) {
						selected.add(app);
					}
				}
			}
		}
		// Each cell draws its own check mark, so every cell is redrawn.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}
	}

	/** The checked apps, those kept from before first, then the others in the order checked. */
	public List getSelectedItems() {
		// A copy, so changing the returned list leaves the grid's checks alone.
		return new ArrayList<AppInfo>(selected);
	}

	public void release() {
		removeAllViews();
		apps.clear();
		selected.clear();
		// With the listener cleared, a later tap in mode 0 reports no pick.
		chosenListener = null;
	}

	@Override
	public void onClick(View v) {
		AppInfo app = ((Cell) v).app;
		if (choiceMode == 0) {
			if (chosenListener != null) {
				chosenListener.onAppChosen(app);
			}
		} else {
			// remove returns false when the app was not checked, so one tap toggles it, and a
			// newly checked app goes to the end of the order.
			if (!selected.remove(app)) {
				selected.add(app);
			}
			v.invalidate();
		}
	}

	private void updatePages() {
		// Ceiling division with at least one page: 13 apps at 12 per page give (13 + 11) / 12 = 2
		// pages, and no apps still give 1.
		int count = Math.max(1, (apps.size() + perPage - 1) / perPage);
		if (count != pageCount) {
			pageCount = count;
			scroller.setScreenCount(count);
			if (getContext() instanceof PageIndicatorListener) {
				PageIndicatorListener listener = (PageIndicatorListener) getContext();
				listener.onPageCountChanged(0, count);
				listener.onPageChanged(0, scroller.getCurrentScreen());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// Rows are how many whole cellHeight rows fit, at least one; the height is then split
		// evenly among them so the cells fill it.
		int rows = Math.max(1, height / cellHeight);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int rows = Math.max(1, height / cellHeight);
		int cellWidth = width / COLUMNS;
		int rowHeight = height / rows;
		// Example: width 1080, height 1200 and cellHeight 288 give 4 rows, cells 270 by 300 and 16
		// per page; child 17 is page 1, slot 1, at left 1080 + 270.
		perPage = rows * COLUMNS;
		for (int i = 0; i < getChildCount(); i++) {
			int page = i / perPage;
			int slot = i % perPage;
			// Each page starts one full width to the right of the one before, so scrolling by one
			// width shows the next page.
			int left = page * width + (slot % COLUMNS) * cellWidth;
			int top = (slot / COLUMNS) * rowHeight;
			getChildAt(i).layout(left, top, left + cellWidth, top + rowHeight);
		}
		// perPage may have just changed, so the page count is recomputed before the scroller gets
		// the new size.
		updatePages();
		scroller.setSize(width, height);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		scroller.updateScroll();
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// a touch on moving pages stops them and belongs to the grid
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// A move becomes a drag only past the touch slop and more sideways than vertical;
			// small jitters and vertical moves stay with the cells as taps.
			if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				// The scroller never saw the real down event, so the current move is fed to it as
				// a down and the drag starts from here.
				scroller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		// Returning true takes the rest of the gesture from the cell, which then gets a cancel and
		// no click.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events come here after interception or on empty space; each goes to the scroller with
		// its own action, and returning true keeps the stream coming.
		scroller.onTouchEvent(event, event.getAction());
		return true;
	}

	@Override
	public ScreenScroller getScroller() {
		return scroller;
	}

	@Override
	public void setScroller(ScreenScroller scroller) {
		// A null scroller is ignored, so getScroller always has one to return.
		if (scroller != null) {
			this.scroller = scroller;
		}
	}

	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScreenChanged(int newScreen, int oldScreen) {
		if (getContext() instanceof PageIndicatorListener) {
			((PageIndicatorListener) getContext()).onPageChanged(0, newScreen);
		}
	}

	@Override
	public void onScrollFinish() {
	}

	/** One app: its icon, its label below, and a green frame and dot while it is checked. */
	private class Cell extends View {
		final AppInfo app;
		private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		private final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Cell(Context context, AppInfo app) {
			super(context);
			this.app = app;
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(DisplayUtils.sp2px(12f));
			textPaint.setTextAlign(Paint.Align.CENTER);
			checkPaint.setColor(0xFF25D608);
			checkPaint.setStrokeWidth(DisplayUtils.dip2px(2f));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			int iconSize = DisplayUtils.dip2px(48f);
			// The top margin is a third of the space left over: h 300, icon 144 and text 36 give
			// (300 - 144 - 36) / 3 = 40.
			int top = (h - iconSize - (int) textPaint.getTextSize()) / 3;
			if (app.icon != null) {
				app.icon.setBounds((w - iconSize) / 2, top, (w + iconSize) / 2, top + iconSize);
				app.icon.draw(canvas);
			}
			if (app.label != null) {
				CharSequence label = TextUtils.ellipsize(app.label, textPaint, w - DisplayUtils.dip2px(4f),
						TextUtils.TruncateAt.END);
				// The y of drawText is the baseline, so the label's baseline sits 1.3 text sizes
				// below the icon's bottom.
				canvas.drawText(label, 0, label.length(), w / 2f, top + iconSize + textPaint.getTextSize() * 1.3f, textPaint);
			}
			// Check marks are shown only in mode 1 and come from the grid's selected list.
			if (choiceMode == 1 && selected.contains(app)) {
				checkPaint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(2, 2, w - 2, h - 2, checkPaint);
				checkPaint.setStyle(Paint.Style.FILL);
				float r = DisplayUtils.dip2px(6f);
				// With its centre at 2r from the top and right edges and radius r, the dot leaves
				// a gap of r to each edge.
				canvas.drawCircle(w - 2 * r, 2 * r, r, checkPaint);
			}
		}
	}
}
