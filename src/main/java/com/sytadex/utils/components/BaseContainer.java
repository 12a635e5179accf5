package com.sytadex.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * A row of one colour-bar widget's parts, added left to right.
 */
public class BaseContainer extends LinearLayout {

	public BaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public BaseContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
	}

	public void addItem(View view) {
		addView(view);
	}

	public int getContainerId() {
		return getId();
	}

	/** Fades out over duration ms, then is gone. */
	public void hide(int duration) {
		Animation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(duration);
		startAnimation(fade);
		setVisibility(View.GONE);
	}

	/** Lays out and draws again after delay ms. */
	public void refreshDelayed(long delay) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				requestLayout();
				invalidate();
			}
		}, delay);
	}
}
