/*
 * Shows a horizontal row of call shortcut cells built from CellData: add cells use id 769, contact
 * cells use id 771, and a first-add tip cell with id 770 is inserted when the tip is not hidden.
 * The tip text is painted over the children. A long press on a contact cell enters edit mode: it
 * registers this view with the drag and observer managers, enables dragging and switches each
 * contact cell to mode 1. A back key, a click on the add or tip cell, a touch outside this view,
 * or a cell deletion leaves edit mode and undoes those steps. Clicks on the add or tip cell and
 * deletions are posted to handler as messages 106 and 105. The addView and removeView overrides
 * keep contentWidth in step with the children.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.DataManager;
import com.sytadex.go.launcher.superwidget.manager.DragManager;
import com.sytadex.go.launcher.superwidget.manager.KeyEventListener;
import com.sytadex.go.launcher.superwidget.manager.ObserverManager;
import com.sytadex.go.launcher.superwidget.manager.TouchEventListener;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseSettingView;
import com.sytadex.utils.components.SlideDemoView;
import com.sytadex.utils.components.data.CellData;

import java.util.List;

public class CallSettingView extends BaseSettingView implements View.OnLongClickListener,
		KeyEventListener, TouchEventListener, CellDeleteListener {

	private DragManager dragManager;
	private ObserverManager observerManager;
	private Vibrator vibrator;
	/**
	 * 0 is normal mode and 1 is edit mode; onClick, onLongClick and handleKeyDown branch on it.
	 */
	private int editMode;
	private DataManager settingsData;
	/**
	 * Read from DataManager only in initView, so it decides both whether the tip cell is built and
	 * whether the tip text is drawn.
	 */
	private boolean tipHidden;
	private int itemCount;
	private int tipX;
	private int tipY;
	private int tipTextSize = DisplayUtils.sp2px(12f);
	private int tipColor = 0xff737373;
	private int tipPadding = DisplayUtils.dip2px(6f);
	private Paint textPaint;
	private CallCellSettingItem addItem;
	private CallCellSettingItem demoItem;
	private String firstAddTip;
	private Handler handler;
	private SlideDemoView slideDemoView;

	public CallSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CallSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Draws the tip after the children so it sits on top of them. The shared paint's size and
	 * colour are swapped in only when they differ, and then put back.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!tipHidden) {
			float prevSize = textPaint.getTextSize();
			if (prevSize != tipTextSize) {
				textPaint.setTextSize(tipTextSize);
			}
			int prevColor = textPaint.getColor();
			if (prevColor != tipColor) {
				textPaint.setColor(tipColor);
			}
			canvas.drawText(firstAddTip, tipX, tipY, textPaint);
			if (prevSize != tipTextSize) {
				textPaint.setTextSize(prevSize);
			}
			if (prevColor != tipColor) {
				textPaint.setColor(prevColor);
			}
		}
	}

	/**
	 * Caches the singleton managers and the vibrator, and loads the tip text before setItems
	 * measures it.
	 */
	private void initView(Context context) {
		dragManager = DragManager.getInstance();
		observerManager = ObserverManager.getInstance();
		vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		settingsData = DataManager.getInstance(getContext());
		tipHidden = settingsData.isTipHidden();

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		textPaint.setTextSize(tipTextSize);
		firstAddTip = getResources().getString(R.string.first_add_tip);
	}

	/**
	 * A null or empty list leaves the view unchanged. Each cell gets the same itemWidth by
	 * itemHeight layout params, and the cell whose data id is 769 is kept as addItem.
	 */
	@Override
	public void setItems(List list) {
		if (list != null && list.size() > 0) {
			itemCount = list.size();
			Context context = getContext();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth,
							itemHeight);
			for (CellData data : (List<CellData>) list) {
				CallCellSettingItem item = new CallCellSettingItem(context);
				item.cellWidth = itemWidth;
				item.cellHeight = itemHeight;
				item.setLayoutParams(params);
				item.setData(data);

				item.setHintIcon(getResources()
								.getDrawable(R.drawable.call_setting_item_selected));
				// The cell whose data id is 769 is later cross-wired with the tip cell's touch
				// listener.
				if (data.id == 769) {
					addItem = item;
				}
				item.setText(data.text);
				item.setTag(data.tag);
				item.setClickable(true);
				item.setOnClickListener(this);
				item.setDeleteListener(this);
				item.setOnLongClickListener(this);
				addView(item);
			}

			// Overwrites the total that addView built up during the loop, so any width left from
			// earlier content is dropped. The tip cell added below then adds its own width.
			contentWidth = itemWidth * itemCount;
			contentHeight = itemHeight;

			if (!tipHidden) {
				CellData data = new CellData();
				data.id = 770;
				CallCellSettingItem item = new CallCellSettingItem(context);
				textPaint.setTextSize(tipTextSize);
				if (firstAddTip == null) {
					firstAddTip = " ";
				}
				// The tip cell is the tip text width minus tipPadding wide. For example, text
				// measuring 150 px with a padding of 18 px gives a 132 px cell.
				item.cellWidth = (int) textPaint.measureText(firstAddTip) - tipPadding;
				item.cellHeight = itemHeight;
				item.setLayoutParams(new ViewGroup.LayoutParams(item.cellWidth, itemHeight));
				item.setData(data);
				item.setTag(data.tag);
				item.setClickable(true);
				item.setOnClickListener(this);
				item.setHintIcon(getResources().getDrawable(R.drawable.call_setting_item_selected));
				// Index 1 places the tip cell right after the first list cell.
				addView(item, 1);
				demoItem = item;
				// The tip cell and the add cell are each registered as the other's touch listener.
				demoItem.setTouchListener(addItem);
				addItem.setTouchListener(demoItem);
				// The slide demo is shown only until DataManager records it as shown. Registering
				// as an observer lets onScreenTouch dismiss it.
				if (!settingsData.isDemoShown()) {
					slideDemoView = new SlideDemoView(getContext());
					slideDemoView.setId(65535);
					item.addView(slideDemoView);
					observerManager.addObserver(this);
				}
			}
			tipX = DisplayUtils.dip2px(54f);
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			// Puts the text baseline so the text is roughly centred vertically. For example, an
			// itemHeight of 120 and a text height of 34 give (120 + 34 - 4) / 2 = 75.
			tipY = (itemHeight + (int) Math.ceil(fontMetrics.descent
							- fontMetrics.ascent) - 4) / 2;
		}
	}

	/**
	 * Each CallCellSettingItem adds its cellWidth to contentWidth, and any other view adds the
	 * default child width.
	 */
	@Override
	public void addView(View child) {
		if (child instanceof CallCellSettingItem) {
			contentWidth += ((CallCellSettingItem) child).cellWidth;
		} else {
			contentWidth += getDefaultChildWidth();
		}
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		if (child instanceof CallCellSettingItem) {
			contentWidth += ((CallCellSettingItem) child).cellWidth;
		} else {
			contentWidth += getDefaultChildWidth();
		}
		super.addView(child, index);
	}

	/**
	 * Subtracts the current laid-out width, so a view that has not been laid out yet subtracts 0.
	 */
	@Override
	public void removeView(View view) {
		contentWidth -= view.getWidth();
		super.removeView(view);
	}

	@Override
	public void removeViewAt(int index) {
		contentWidth -= getChildAt(index).getWidth();
		super.removeViewAt(index);
	}

	@Override
	public void onClick(View v) {
		// 769: add item, 770: first-add tip item, 771: contact item
		switch (v.getId()) {
			case 769:
			case 770:
				// In normal mode the add and tip cells post message 106. In edit mode the same
				// click only leaves edit mode.
				if (editMode == 0) {
					Message message = handler.obtainMessage();
					message.what = 106;
					handler.sendMessage(message);
				}
				else {
					exitEditMode();
				}
				break;
			case 771:
				if (editMode == 0) {
					// A contact cell's tag is a CellTag, and its number is passed to the dialer.
					CellTag cellTag = (CellTag) v.getTag();
					CallDialer.getInstance().dial(getContext(), cellTag.number);
				}
				break;
		}
	}

	/**
	 * Casts every direct child to CallCellSettingItem, so every child must be one. Only contact
	 * cells (771) change mode. Dragging is turned off here for state 0, while enabling it is done
	 * in onLongClick.
	 */
	private void setEditState(int state) {
		if (state == 0) {
			dragManager.setDragEnabled(false);
		}
		CallCellSettingItem child;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			child = (CallCellSettingItem) getChildAt(i);
			if (child.getId() == 771) {
				child.setMode(state);
			}
		}
	}

	/**
	 * Consumes long presses only on contact cells. A second long press while already in edit mode
	 * is still consumed but registers nothing again.
	 */
	@Override
	public boolean onLongClick(View v) {
		boolean ret = true;
		switch (v.getId()) {
			case 771:
				if (editMode != 1) {
					dragManager.addListener(this);
					observerManager.addObserver(this);
					editMode = 1;
					dragManager.setDragEnabled(true);
					setEditState(1);
					vibrator.vibrate(40L);
				}
				break;
			default:
				ret = false;
				break;
		}
		return ret;
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (editMode == 1) {
					exitEditMode();
					invalidate();
				}
				break;
		}
		return true;
	}

	@Override
	public boolean handleKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Removes the cell first, then puts an add cell back at index 0 if the new first child is not
	 * one. The deleted cell's tag is sent as message 105 before edit mode ends.
	 */
	@Override
	public void onCellDeleted(View view) {
		removeView(view);
		CallCellSettingItem item = (CallCellSettingItem) getChildAt(0);
		if (item.getId() != 769) {
			addAddItem();
		}
		CellTag tag = (CellTag) view.getTag();
		Message message = handler.obtainMessage();
		message.what = 105;
		message.obj = tag;
		handler.sendMessage(message);
		exitEditMode();
	}

	/**
	 * Builds an add cell with the add drawable and a null tag, wired to the same click, long-click
	 * and delete listeners as the list cells.
	 */
	private void addAddItem() {
		CellData data = new CellData();
		data.id = 769;
		data.tag = null;
		data.icon = getContext().getResources()
						.getDrawable(R.drawable.add);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
		CallCellSettingItem item = new CallCellSettingItem(getContext());
		item.cellWidth = itemWidth;
		item.cellHeight = itemHeight;
		item.setLayoutParams(params);
		item.setData(data);
		item.setTag(data.tag);
		item.setClickable(true);
		item.setDeleteListener(this);
		item.setOnClickListener(this);
		item.setOnLongClickListener(this);
		addView(item, 0);
	}

	private void exitEditMode() {
		// The guard makes repeated calls do nothing, so listeners are unregistered only once per
		// entry into edit mode.
		if (editMode != 0) {
			editMode = 0;
			setEditState(0);
			dragManager.removeListener(this);
			observerManager.removeObserver(this);
		}
	}

	/**
	 * Works out this view's bounds in the coordinates of the given view by adding each ancestor's
	 * left and top. right and bottom add parent.getRight() - parent.getWidth(), which equals
	 * parent.getLeft(). For example, a view at 10..310 inside a parent at left 20 gives 30..330.
	 */
	@Override
	public void onScreenTouch(View view, float x, float y) {
		if (view != null) {
			int left = getLeft();
			int right = getRight();
			int top = getTop();
			int bottom = getBottom();
			ViewGroup parent = (ViewGroup) getParent();
			while (parent != null && parent != view) {
				left += parent.getLeft();
				right += parent.getRight() - parent.getWidth();
				top += parent.getTop();
				bottom += parent.getBottom() - parent.getHeight();
				parent = (ViewGroup) parent.getParent();
			}
			if (x < left || x > right || y < top || y > bottom) {
				exitEditMode();
			}
			// A touch above five rows plus the top offset dismisses the slide demo. It records the
			// demo as shown, asks a BaseContainer parent to refresh after 500 ms, and drops the
			// reference.
			if (y < DisplayUtils.rowHeight * 5 + DisplayUtils.topOffset && slideDemoView != null) {
				if (demoItem != null) {
					demoItem.removeView(slideDemoView);
					if (getParent() instanceof BaseContainer) {
						BaseContainer container = (BaseContainer) getParent();
						container.refreshDelayed(500L);
					}
					observerManager.removeObserver(this);
					settingsData.setDemoShown(true);
				}
				slideDemoView = null;
			}
		}
	}
}
