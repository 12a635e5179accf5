package com.sytadex.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.utils.components.data.CellData;

import java.util.List;

/**
 * The setting strip at the end of a colour-bar widget: its cells side by side, each itemWidth by
 * itemHeight. Subclasses say what a click on a cell does.
 */
public abstract class BaseSettingView extends ViewGroup implements View.OnClickListener {
	public int viewWidth;
	public int viewHeight;
	protected int itemWidth;
	protected int itemHeight;
	protected int contentWidth;
	protected int contentHeight;

	public BaseSettingView(Context context) {
		super(context);
	}

	public BaseSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The strip's size; a cell is as wide as the strip and as high as it is wide. */
	public void setSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		itemWidth = width;
		itemHeight = Math.min(width, height);
	}

	/** One cell for each CellData. */
	public void setItems(List list) {
		if (list == null) {
			return;
		}
		for (Object o : list) {
			CellData data = (CellData) o;
			CellSettingItem item = new CellSettingItem(getContext());
			item.cellWidth = itemWidth;
			item.cellHeight = itemHeight;
			item.setData(data);
			item.setTag(data.tag);
			item.setOnClickListener(this);
			addView(item);
		}
		contentWidth = itemWidth * list.size();
		contentHeight = itemHeight;
	}

	protected int getDefaultChildWidth() {
		return itemWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec), resolveSize(viewHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		int top = Math.max((b - t - itemHeight) / 2, 0);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth() > 0 ? child.getMeasuredWidth() : itemWidth;
			child.layout(x, top, x + w, top + itemHeight);
			x += w;
		}
	}
}
