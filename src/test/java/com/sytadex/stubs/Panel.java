package com.sytadex.stubs;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.sector.SectorContainer;
import com.sytadex.go.launcher.superwidget.sector.SectorItemLayout;
import com.sytadex.go.launcher.superwidget.sector.util.ScreenLayout;
import com.sytadex.go.launcher.superwidget.theme.colorbar.SuperWidget;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: opens the panel as the host does and touches it where a fan is drawn.
 */
public class Panel {
	public final ActivityController<SuperWidget> controller;
	public final SuperWidget activity;
	public final SectorContainer container;

	private Panel() throws InterruptedException {
		HostStubs.installProviders();
		controller = Robolectric.buildActivity(SuperWidget.class).setup();
		activity = controller.get();
		HostLauncher.settle();
		container = (SectorContainer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static Panel open() throws InterruptedException {
		return new Panel();
	}

	/** The fan of that class. */
	public <T extends View> T fan(Class<T> cls) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View fan = ((ViewGroup) container.getChildAt(i)).getChildAt(0);
			if (cls.isInstance(fan)) {
				return cls.cast(fan);
			}
		}
		return null;
	}

	/** The panel point where the fan's own point (x, y) is drawn (fans not turned yet). */
	public float[] onScreen(View fan, float x, float y) {
		int index = container.indexOfChild((View) fan.getParent());
		return turned(fan.getLeft() + x, fan.getTop() + y, 30 - 10 * index);
	}

	/** The panel point (x, y) turned by a number of degrees about the arc centre. */
	public static float[] turned(float x, float y, double degrees) {
		double rad = Math.toRadians(degrees);
		float dx = x - ScreenLayout.arcCenterX;
		float dy = y - ScreenLayout.centerY;
		return new float[] { (float) (ScreenLayout.arcCenterX + dx * Math.cos(rad) - dy * Math.sin(rad)),
				(float) (ScreenLayout.centerY + dx * Math.sin(rad) + dy * Math.cos(rad)) };
	}

	/** What the fan at index i draws, laid out as if it were not turned, in the panel's frame. */
	public Drawn drawnUnturned(int i) {
		SectorItemLayout item = (SectorItemLayout) container.getChildAt(i);
		item.setRotationAngle(0);
		Drawn drawn = Drawn.of(item);
		item.setRotationAngle(30 - 10 * i);
		return drawn;
	}

	/** A tap on the fan at its own point (x, y). */
	public void tap(View fan, float x, float y) throws InterruptedException {
		float[] p = onScreen(fan, x, y);
		tapAt(p[0], p[1]);
	}

	public void tapAt(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		HostLauncher.settle();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		container.dispatchTouchEvent(event);
		event.recycle();
	}
}
