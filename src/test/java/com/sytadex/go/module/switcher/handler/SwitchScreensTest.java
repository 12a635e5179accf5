/*
 * Robolectric tests for three small switch screens, each built on its own. The brightness screen
 * applies the stored level to its window and closes after a delay. The toast screen shows the
 * string named by its stringId extra and closes at once. The light screen holds full brightness
 * until a touch is released. Each screen runs through setup, so its onCreate work has happened
 * before the first check.
 */
package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sytadex.go.touchhelperex.theme.greenlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SwitchScreensTest {

	@Test
	public void brightnessScreenAppliesTheLevelThenCloses() {
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
		Activity a = Robolectric.buildActivity(BrightnessSettingActivity.class).setup().get();
		// A stored level of 150 out of 255 gives the window a brightness of about 0.588.
		assertEquals(150 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		assertFalse(a.isFinishing());
		// The screen is still open right after setup, and 300 ms of main-looper time is enough for
		// it to close.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(a.isFinishing());
	}

	@Test
	public void toastScreenShowsItsStringThenCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToastActivity.class).putExtra("stringId", R.string.gps_func_tips);
		Activity a = Robolectric.buildActivity(ToastActivity.class, intent).setup().get();
		// The toast and the finish both happen during setup, with no looper time passing.
		assertEquals(a.getString(R.string.gps_func_tips), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void lightIsWhiteAtFullBrightnessAndClosesOnRelease() {
		Activity a = Robolectric.buildActivity(LightActivity.class).setup().get();
		// BRIGHTNESS_OVERRIDE_FULL is 1.0 on the window.
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, a.getWindow().getAttributes().screenBrightness, 0f);
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Pressing swaps the background; only the release closes the screen.
		assertEquals(R.drawable.gw_switch_white_screen_off, shadowOf(v.getBackground()).getCreatedFromResId());
		assertFalse(a.isFinishing());
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(a.isFinishing());
	}
}
