/*
 * Draws a letter badge beside a scrolling list. A layout holding a title TextView is inflated and
 * added, but dispatchDraw never calls super, so the badge appears only as that layout's
 * drawing-cache bitmap. setIconData sets the title and scroll offset, and draws the bitmap only
 * when alphabetSize is 2.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;

public class NavigationbarIcon extends RelativeLayout {
	private RelativeLayout iconLayout;
	private TextView titleView;
	private boolean drawIcon;
	private String title = "";
	private float iconSize;
	private float scrollOffset;
	private Context context;

	public NavigationbarIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		iconLayout = (RelativeLayout) View.inflate(context,
				R.layout.search_navigation_bar_icon, null);
		// Needed so getDrawingCache in dispatchDraw can return a bitmap of the inflated layout.
		iconLayout.setDrawingCacheEnabled(true);
		titleView = (TextView) iconLayout
				.findViewById(R.id.navigation_bar_initial);
		updateIconSize();
		addView(iconLayout);
		super.onFinishInflate();
	}

	private void updateIconSize() {
		iconSize = DisplayUtils.dip2px(37.5f);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		updateIconSize();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (drawIcon) {
			Bitmap bitmap = iconLayout.getDrawingCache(true);
			// The badge top is scrollOffset minus iconSize, clamped to stay inside this view. For
			// example, an offset of 200 with an iconSize of 110 gives 90, and an offset of 50
			// clamps to 0.
			float top = scrollOffset - iconSize;
			if (top < 0) {
				top = 0;
			}
			if (top > getHeight() - iconLayout.getHeight()) {
				top = getHeight() - iconLayout.getHeight();
			}
			canvas.save();
			canvas.drawBitmap(bitmap, 0, top, null);
			canvas.restore();
		}
	}

	public void setIconData(int contactNumber, String title, int top,
			int alphabetSize) {
		scrollOffset = top;
		this.title = title;
		titleView.setText(this.title);
		// Any alphabetSize other than 2 hides the badge.
		if (alphabetSize == 2) {
			drawIcon = true;
		} else {
			drawIcon = false;
		}
		requestLayout();
	}
}
