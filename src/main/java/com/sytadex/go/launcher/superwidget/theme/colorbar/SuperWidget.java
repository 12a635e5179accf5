/*
 * The panel activity: it builds a SectorContainer as its content and forwards lifecycle and key
 * events to it. It closes on back or when a touch ends. It announces its start and stop with
 * broadcasts. On its first resume it asks SuperWidgetHandler to start PersistentService one second
 * later.
 */
package com.sytadex.go.launcher.superwidget.theme.colorbar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sytadex.go.launcher.superwidget.data.DataManager;
import com.sytadex.go.launcher.superwidget.manager.ContentViewManager;
import com.sytadex.go.launcher.superwidget.sector.SectorContainer;
import com.sytadex.go.launcher.superwidget.util.ActivityUtils;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.touch.TouchCallback;

public class SuperWidget extends SelfConstructActivity implements TouchCallback {
	private ContentViewManager viewManager;
	private SectorContainer sectorContainer;
	private Handler handler;
	private boolean serviceScheduled;

	public SuperWidget() {

		handler = new SuperWidgetHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass registers its kill receiver here, before the views are built.
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onStart() {
		sendBroadcast(new Intent("com.sytadex.go.touchhelperex.theme.onstart.action"));
		super.onStart();
	}

	private void initViews() {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		DisplayUtils.setupWindow(this);

		// 设置弹出动画
		ActivityUtils.overrideTransition(this, R.anim.slide_self_top_in,
				R.anim.slide_top_out);
		ActivityUtils.configureWindow(this, true);

		sectorContainer = new SectorContainer(this);
		setContentView(sectorContainer);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The container gets the key first; only keys it does not consume reach the default
		// handling.
		if (sectorContainer != null && sectorContainer.onKeyDown(keyCode, event
				)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sectorContainer != null) {
			sectorContainer.resume();
		}
		// serviceScheduled makes the delayed service start happen once per activity instance
		// rather than on every resume; onDestroy resets it.
		if (!serviceScheduled && handler != null) {
			serviceScheduled = true;
			handler.sendEmptyMessageDelayed(255,
					1000L);
		}
	}

	@Override
	protected void onStop() {
		sendBroadcast(new Intent("com.sytadex.go.touchhelperex.theme.onstop.action"));

		super.onStop();
		if (sectorContainer != null) {
			sectorContainer.pause();
		}
	}

	@Override
	protected void onDestroy() {

		if (sectorContainer != null) {
			sectorContainer.destroy();
			sectorContainer = null;
		}
		handler = null;
		if (viewManager != null) {
			viewManager.setView(null);
		}
		serviceScheduled = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		finishWithAnimation();
		super.onBackPressed();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDown(MotionEvent event) {

	}

	@Override
	public void onMove(MotionEvent event) {

	}

	@Override
	public void onUp(MotionEvent event) {
		// Any touch that ends closes the panel; down, move and cancel events are ignored.
		finishWithAnimation();
	}

	@Override
	public void onCancel(MotionEvent event) {

	}

	/**
	 * Finishes with the exit transition and sets the DataManager flag the first time the panel
	 * closes.
	 */
	private void finishWithAnimation() {

		finish();
		// The transition is overridden right after finish(), which is when the platform applies an
		// exit animation.
		ActivityUtils.overrideTransition(this, R.anim.slide_right2left_in,R.anim.slide_self_top_out);
		if (!DataManager.getInstance(this).isPanelClosedOnce()) {
			DataManager.getInstance(this).setPanelClosedOnce(true);
		}
	}
}
