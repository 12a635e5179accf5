/*
 * A BaseContainer that lets its superclass measure it and then reports fixedWidth by fixedHeight.
 * Both are private and never assigned in this class, so the reported size is always 0 by 0,
 * whatever the measure specs.
 */
package com.sytadex.go.launcher.superwidget.theme.colorbar;

import android.content.Context;
import android.util.AttributeSet;

import com.sytadex.utils.components.BaseContainer;

public class EmptyContainer extends BaseContainer {
	private int fixedWidth;
	private int fixedHeight;

	public EmptyContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmptyContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(fixedWidth, fixedHeight);
	}

}
