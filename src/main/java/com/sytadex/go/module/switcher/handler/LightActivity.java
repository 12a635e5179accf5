package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sytadex.go.launcher.superwidget.util.DeviceUtils;

/**
 * A white screen at full brightness, used as a light; a press shows the screen-off image and the
 * release closes it (LightTouchListener).
 */
public class LightActivity extends Activity {

	boolean useHdImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useHdImages = DeviceUtils.isTablet(this);
		View view = new View(this);
		view.setBackgroundColor(Color.WHITE);
		// Clickable, so the view keeps the gesture after the press and the release reaches the listener.
		view.setClickable(true);
		view.setOnTouchListener(new LightTouchListener(this));
		setContentView(view);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(attributes);
	}
}
