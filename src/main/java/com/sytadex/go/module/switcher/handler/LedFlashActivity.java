package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.go.launcher.superwidget.util.LogUtils;
import com.sytadex.go.touchhelperex.theme.greenlight.R;

/**
 * The flash light: its button turns the camera flash on and off, and each change is reported as
 * "touch_helper_flash_light_change" with STATUS 1 (on) or 0 (off). Closing it puts the flash out
 * and releases the camera.
 */
public class LedFlashActivity extends Activity implements View.OnClickListener {

	/** Whether the flash is lit; FlashLightSwitchHandler reports it. */
	static boolean flashOn;

	boolean useHdImages;

	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useHdImages = DeviceUtils.isTablet(this);
		Button button = new Button(this);
		button.setText(R.string.flash_light);
		button.setBackgroundResource(useHdImages ? R.drawable.gw_switch_white_button_normal_hd
				: R.drawable.gw_switch_white_button_normal);
		button.setOnTouchListener(new LedFlashTouchListener(this));
		button.setOnClickListener(this);
		FrameLayout root = new FrameLayout(this);
		root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		setFlash(!flashOn);
	}

	private void setFlash(boolean on) {
		try {
			if (camera == null) {
				camera = Camera.open();
			}
			// open() gives null on a device without a back camera: the flash stays off.
			if (camera != null) {
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(params);
				if (on) {
					camera.startPreview();
				} else {
					camera.stopPreview();
				}
				flashOn = on;
			}
		} catch (RuntimeException e) {
			// The camera is in use by another app or cannot be opened.
			LogUtils.logError("LedFlashActivity", e);
		}
		Intent intent = new Intent("touch_helper_flash_light_change");
		intent.putExtra("STATUS", flashOn ? 1 : 0);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		if (camera != null) {
			if (flashOn) {
				setFlash(false);
			}
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}
}
