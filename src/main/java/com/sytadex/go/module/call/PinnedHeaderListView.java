/*
 * A ListView that draws one extra header view over its top rows. The adapter must implement
 * PinnedHeaderAdapter, which reports a header state for a position and fills in the header with an
 * alpha. The header is measured and laid out with the list but never added as a child, and it is
 * drawn last in dispatchDraw. onLayout refreshes it for the first visible position.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	private View headerView;
    private int headerWidth;
    private int headerHeight;
    private boolean headerVisible;
    private PinnedHeaderAdapter pinnedAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The header can be swapped or cleared at any time, and the relayout re-measures it.
     */
    public void setHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Throws ClassCastException for adapters that do not implement PinnedHeaderAdapter. A null
        // adapter leaves pinnedAdapter null, so updatePinnedHeader returns early.
        pinnedAdapter = (PinnedHeaderAdapter)adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is measured with the list's own specs.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }
    
    /**
     * State 0 hides the header, state 1 pins it at the top fully opaque, and state 2 slides it up
     * and fades it as the first row's bottom passes it.
     */
    public void updatePinnedHeader(int position) {
        if (headerView == null || pinnedAdapter == null) {
        	return;
        }
        // 0: hidden, 1: pinned at the top, 2: pushed up by the next section
        switch (pinnedAdapter.getHeaderState(position)) {
            case 0: {
                headerVisible = false;
                break;
            }

            case 1: {
                pinnedAdapter.configureHeader(headerView, position, 255);
                // Re-lays out only when the header has moved, so an unmoved header is not laid out
                // again.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            }

            case 2: {
                View firstView = getChildAt(0);
                // With no first row on screen, headerVisible keeps its previous value.
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    int itemHeight = headerView.getHeight();
                    int y;
                    int alpha;
                    // With a 60 px header and a first row ending at 45, y = -15 and alpha = 255 *
                    // 45 / 60 = 191. The header shifts up 15 px and fades.
                    if (bottom < itemHeight) {
                        y = (bottom - itemHeight);
                        alpha = 255 * (itemHeight + y) / itemHeight;
                    } else {
                        y = 0;
                        alpha = 255;
                    }
                    pinnedAdapter.configureHeader(headerView, position, alpha);
                    if (headerView.getTop() != y) {
                        headerView.layout(0, y, headerWidth, y+headerHeight);
                    }
                    headerVisible = true;
                }
                break;
            }
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the header overlays them.
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
