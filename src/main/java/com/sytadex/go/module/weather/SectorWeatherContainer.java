/*
 * Hosts one SectorWeatherDetailView, created by whichever constructor runs, and stretches every
 * child over the full bounds. Clicks on the detail view land here first. They are forwarded only
 * when shouldInterceptChild is false and isTouchInside is true. release tears down the detail view
 * before the base class.
 */
package com.sytadex.go.module.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.superwidget.sector.SectorBaseContainer;

public class SectorWeatherContainer extends SectorBaseContainer implements View.OnClickListener{

    private SectorWeatherDetailView detailView;

    public SectorWeatherContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createDetailView();
    }

    public SectorWeatherContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        createDetailView();
    }

    public SectorWeatherContainer(Context context) {
        super(context);
        createDetailView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The inherited lastWidth and lastHeight change only when the size does. For bounds from
        // 10 to 310, w is 300.
        int w = r - l;
        int h = b - t;
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(0, 0, w, h);
        }

    }

    private void createDetailView() {
        detailView = new SectorWeatherDetailView(getContext());
        detailView.setId(256);
        // This replaces the listener the detail view set on itself in init, so its clicks reach
        // onClick below first.
        detailView.setOnClickListener(this);
        addView(detailView);
    }
    
    public void reloadDetail() {
        if (detailView != null) {
            detailView.refresh();
        }
    }
    
    @Override
    public void release() {
    	if (detailView!= null) {
			detailView.release();
		}
    	super.release();
    }

	@Override
	public void onClick(View v) {
		if (v == detailView && !shouldInterceptChild(v) && isTouchInside(v)) {
			 // v is the detail view here, so the detail view's own check that v equals itself
			 // passes.
			 detailView.onClick(v);
		}
	}
}
