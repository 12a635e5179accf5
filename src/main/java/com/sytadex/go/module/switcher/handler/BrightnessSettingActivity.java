package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Started after the brightness switch wrote a new level: a window at that level makes the screen
 * take it at once. It closes shortly after it is shown.
 */
public class BrightnessSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int level = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.screenBrightness = level / 255.0f;
		getWindow().setAttributes(attributes);
		// The window must be shown for its brightness to reach the screen, so it closes a moment later.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 300L);
	}
}
