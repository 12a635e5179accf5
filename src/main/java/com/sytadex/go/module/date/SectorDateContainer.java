/*
 * Sector container holding one SectorDateDetail that fills its whole area. It forwards sector
 * touches to the detail and starts or stops the detail's broadcast listening. startUpdates
 * registers the receiver, and release unregisters it before dropping the child views.
 */
package com.sytadex.go.module.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.superwidget.sector.SectorBaseContainer;

/**
 *  包含日期detail的容器
 *
 */
public class SectorDateContainer extends SectorBaseContainer {
	private SectorDateDetail dateDetail;

	public SectorDateContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDetail();
	}

	public SectorDateContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDetail();
	}

	public SectorDateContainer(Context context) {
		super(context);
		initDetail();
	}

	//-----------------------------------------------------------
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        
        if (lastWidth != width || lastHeight != height) {
        	lastWidth = width;
        	lastHeight = height;
        }

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Each child gets the full bounds, and the detail places its text as fractions of that
            // size.
            child.layout(0, 0, width, height);
        }
    }

	/**
	 * 初始化右上角的detail
	 */
	private void initDetail() {
		// Called from every constructor, so dateDetail is set before any touch, startUpdates or
		// release.
		dateDetail = new SectorDateDetail(getContext());
		this.addView(dateDetail);
	}
	
	// 区间点击事件分发
		@Override
		public void onChildTouched(View child, float x, float y) {
			super.onChildTouched(child, x, y);
			
			if (dateDetail != null ) {
				// Any touch in the sector opens the clock, and the detail ignores which child or
				// point was touched.
				dateDetail.onSectorClick(child, x, y);
			}
		}
		
		public void startUpdates() {
			if (dateDetail != null) {
				dateDetail.startListening();
			}
		}
		
		@Override
		public void release() {
			if (dateDetail != null) {
				// This is unregistered first so the receiver does not stay registered with the
				// context after the views are removed.
				dateDetail.stopListening();
			}

			removeAllViews();
			
			super.release();
		}
		
}
