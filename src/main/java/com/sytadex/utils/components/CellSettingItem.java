package com.sytadex.utils.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.sytadex.utils.components.data.CellData;

/**
 * One cell of a setting view: cellWidth by cellHeight, its data's icon centred.
 */
public class CellSettingItem extends ViewGroup {
	public int cellWidth;
	public int cellHeight;
	protected int viewWidth;
	protected int viewHeight;
	private Drawable icon;

	public CellSettingItem(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	/** Takes the data's id and icon; the size so far is cellWidth by cellHeight. */
	public void setData(CellData data) {
		setId(data.id);
		icon = data.icon;
		viewWidth = cellWidth;
		viewHeight = cellHeight;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(cellWidth, cellHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		viewWidth = r - l;
		viewHeight = b - t;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (icon != null) {
			int w = icon.getIntrinsicWidth();
			int h = icon.getIntrinsicHeight();
			int left = (viewWidth - w) / 2;
			int top = (viewHeight - h) / 2;
			icon.setBounds(left, top, left + w, top + h);
			icon.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}
}
