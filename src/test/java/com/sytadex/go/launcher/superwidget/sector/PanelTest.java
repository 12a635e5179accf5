/*
 * Opens the sector panel through Panel and checks its seven fans: their order, the angle each is
 * drawn at, that they fit the screen without overlap, how drags, flings and taps move and reach
 * them, how the panel closes, what each lifecycle step registers and drops, and when
 * PersistentService starts. Touches go straight to the container through touch and drag, which
 * share one static clock, so each event falls 10 ms after the last. The angles helper reads a
 * fan's turn by catching Canvas.rotate calls. A fling only moves on when frameAfter sleeps and
 * calls computeScroll.
 */
package com.sytadex.go.launcher.superwidget.sector;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.DataManager;
import com.sytadex.go.launcher.superwidget.sector.util.ScreenLayout;
import com.sytadex.go.launcher.superwidget.theme.colorbar.PersistentService;
import com.sytadex.go.module.apps.SectorAppsContainer;
import com.sytadex.go.module.calendar.SectorCalendarContainer;
import com.sytadex.go.module.call.SectorCallContainer;
import com.sytadex.go.module.date.SectorDateContainer;
import com.sytadex.go.module.setting.SectorSettingContainer;
import com.sytadex.go.module.switcher.BatteryView;
import com.sytadex.go.module.switcher.EditActivity;
import com.sytadex.go.module.switcher.SectorSwitchContainer;
import com.sytadex.go.module.switcher.SwitchManager;
import com.sytadex.go.module.switcher.handler.BrightnessSettingActivity;
import com.sytadex.go.module.switcher.handler.LedFlashActivity;
import com.sytadex.go.module.weather.SectorWeatherContainer;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.stubs.HostLauncher;
import com.sytadex.stubs.HostStubs;
import com.sytadex.stubs.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PanelTest {

	@Test
	public void hostStartShowsTheSevenFans() throws Exception {
		Panel panel = Panel.open();
		List<Class<?>> fans = new ArrayList<Class<?>>();
		// Each container child wraps one fan, so the fan itself is the wrapper's first child.
		for (int i = 0; i < panel.container.getChildCount(); i++) {
			fans.add(((ViewGroup) panel.container.getChildAt(i)).getChildAt(0).getClass());
		}
		// The order matters further down: the angle and pixel checks index fans 0 to 6, and index
		// 5 has to be the switch fan.
		assertEquals(Arrays.asList(SectorAppsContainer.class, SectorCalendarContainer.class,
				SectorCallContainer.class, SectorDateContainer.class, SectorSettingContainer.class,
				SectorSwitchContainer.class, SectorWeatherContainer.class), fans);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fansSitOnTheArcAndFitTheRegularScreen() throws Exception {
		// Layout mode 1 is the one ScreenLayout picks for the default 360dp-wide qualifiers.
		assertFansFit(1);
	}

	@Test
	@Config(qualifiers = "w400dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fansFitTheCompactScreen() throws Exception {
		// At 400dp wide, ScreenLayout has to pick mode 2 instead.
		assertFansFit(2);
	}

	/**
	 * With the example input and a next alarm: turned 10 degrees apart about the arc centre, each
	 * fan draws on the screen only and over no other fan; in a fan no text or image is cut, no
	 * text is drawn over another, and no switch over another switch.
	 */
	private static void assertFansFit(int layoutMode) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Providers and the example data are put in place before Panel.open, so the fans are built
		// from them.
		HostStubs.installProviders();
		HostStubs.load(app, "stubs/example-input.txt");
		Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Thu 07:30");
		Panel p = Panel.open();
		assertEquals(layoutMode, ScreenLayout.layoutMode);
		// At rest fan i is turned by 30 - 10 * i degrees: fan 0 at 30, fan 3 at 0 and fan 6 at
		// -30.
		assertArrayEquals(new float[] { 30, 20, 10, 0, -10, -20, -30 }, angles(p), 0.01f);
		// A 100-pixel border round the container lets a fan that draws past the edge land on
		// pixels the loop can see, instead of being clipped away.
		int margin = 100;
		int w = p.container.getWidth() + 2 * margin;
		int h = p.container.getHeight() + 2 * margin;
		// For each pixel, owner holds the index of the first fan that drew it opaquely, or -1.
		int[] owner = new int[w * h];
		Arrays.fill(owner, -1);
		for (int i = 0; i < 7; i++) {
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.translate(margin, margin);
			p.container.getChildAt(i).draw(canvas);
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			for (int k = 0; k < pixels.length; k++) {
				// Only pixels with alpha above 127 count, so faint antialiased edges may touch
				// without failing.
				if (pixels[k] >>> 24 > 127) {
					// Pixel k maps back to container coordinates with the margin removed. With w =
					// 920 and k = 92100, column 100 and row 100 give x = 0 and y = 0.
					int x = k % w - margin;
					int y = k / w - margin;
					// A fan fails if it draws in the margin, outside the container, or on a pixel
					// an earlier fan already owns.
					if (x < 0 || y < 0 || x >= w - 2 * margin || y >= h - 2 * margin || owner[k] >= 0) {
						fail("fan " + i + " draws at " + x + "," + y + (owner[k] >= 0 ? " over fan " + owner[k] : ""));
					}
					owner[k] = i;
				}
			}
			p.drawnUnturned(i).assertTextsApartAndWhole();
		}
		// The switch fan's drawn images and each BatteryView's box make the parts that must not
		// overlap. A count other than six means a switch was lost or doubled.
		ViewGroup switches = p.fan(SectorSwitchContainer.class);
		List<RectF> parts = new ArrayList<RectF>(p.drawnUnturned(5).images);
		for (int i = 0; i < switches.getChildCount(); i++) {
			View child = switches.getChildAt(i);
			if (child instanceof BatteryView) {
				// Child bounds are relative to the switches group, so the group's left and top are
				// added to bring them into the same coordinates as the images.
				parts.add(new RectF(switches.getLeft() + child.getLeft(), switches.getTop() + child.getTop(),
						switches.getLeft() + child.getRight(), switches.getTop() + child.getBottom()));
			}
		}
		assertEquals(6, parts.size());
		for (int i = 0; i < parts.size(); i++) {
			// Starting j after i tests each pair once.
			for (int j = i + 1; j < parts.size(); j++) {
				assertFalse(parts.get(i) + " over " + parts.get(j), RectF.intersects(parts.get(i), parts.get(j)));
			}
		}
	}

	/** The angle each fan is drawn turned by. */
	private static float[] angles(Panel p) {
		float[] angles = new float[7];
		for (int i = 0; i < 7; i++) {
			// A one-element array lets the anonymous canvas pass the angle back out.
			final float[] angle = new float[1];
			// A 1x1 canvas is enough because only the rotate calls are wanted. The override adds
			// up the degrees and turns nothing, so a fan rotated twice reports the sum.
			p.container.getChildAt(i).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
				@Override
				public void rotate(float degrees) {
					angle[0] += degrees;
				}
			});
			angles[i] = angle[0];
		}
		return angles;
	}

	/**
	 * The event time of the touch stream built by touch and drag.
	 */
	private static long time;

	/** A touch at the panel point, 10 ms after the previous one. */
	private static void touch(Panel p, int action, float x, float y) {
		// A down restarts the clock at the current uptime and every other action adds 10 ms, so
		// ten moves after a down span 100 ms.
		time = action == MotionEvent.ACTION_DOWN ? SystemClock.uptimeMillis() : time + 10;
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		p.container.dispatchTouchEvent(event);
		// The event is recycled as soon as dispatch returns, so the container must not keep it.
		event.recycle();
	}

	/** A vertical drag by dy in ten moves 10 ms apart; a finger held still at the end does not fling. */
	private static void drag(Panel p, float[] from, float dy, boolean holdStill) {
		touch(p, MotionEvent.ACTION_DOWN, from[0], from[1]);
		for (int step = 1; step <= 10; step++) {
			// Step k moves to from + dy * k / 10, so the tenth move lands on the full dy. With dy
			// = 300, the steps are 30 pixels apart.
			touch(p, MotionEvent.ACTION_MOVE, from[0], from[1] + dy * step / 10);
		}
		if (holdStill) {
			// Repeating the last point 200 ms later gives a move of zero distance over a long gap,
			// so the release is slow and starts no fling.
			time += 200;
			touch(p, MotionEvent.ACTION_MOVE, from[0], from[1] + dy);
		}
		touch(p, MotionEvent.ACTION_UP, from[0], from[1] + dy);
	}

	/** A frame: the fling moves on by the (wall clock) time gone, as FlingScroller counts it. */
	private static void frameAfter(Panel p, long millis) throws InterruptedException {
		// computeScroll moves the fling on by the real time slept, so the sleep length sets how
		// far it goes.
		Thread.sleep(millis);
		p.container.computeScroll();
	}

	@Test
	public void dragTurnsAllFansAndAFastReleaseFlings() throws Exception {
		Panel p = Panel.open();
		SectorSettingContainer settings = p.fan(SectorSettingContainer.class);
		// A point a third of the way across and halfway down the settings fan, in panel
		// coordinates.
		float[] onSettings = p.onScreen(settings, settings.getWidth() / 3f, settings.getHeight() / 2f);
		touch(p, MotionEvent.ACTION_DOWN, onSettings[0], onSettings[1]);
		// Moving 300 pixels up turns every fan 10 degrees further: fan 3 goes from 0 to 10.
		touch(p, MotionEvent.ACTION_MOVE, onSettings[0], onSettings[1] - 300);
		assertArrayEquals(new float[] { 40, 30, 20, 10, 0, -10, -20 }, angles(p), 0.01f);
		// While the drag is under way, the fan intercepts touches meant for its children.
		assertTrue(settings.shouldInterceptChild(settings));
		// The still move before the up makes the release slow, so the panel settles without
		// flinging and the down on settings starts nothing.
		time += 200;
		touch(p, MotionEvent.ACTION_MOVE, onSettings[0], onSettings[1] - 300);
		touch(p, MotionEvent.ACTION_UP, onSettings[0], onSettings[1] - 300);
		HostLauncher.settle();
		assertFalse(p.container.shouldInterceptChild(settings));
		assertNull(shadowOf(p.activity).getNextStartedActivity());

		drag(p, new float[] { 1, 400 }, 300, false); // back to 0, then flung on
		// Just after a fast release the fling is running, so the container still intercepts.
		assertTrue(p.container.shouldInterceptChild(settings));
		frameAfter(p, 50);
		// After 50 ms the middle fan has passed 0 and gone below -1 degree, so the fling carried
		// on past where the drag ended.
		assertTrue(angles(p)[3] < -1);
		frameAfter(p, 500);
		// 500 ms later the fling is over and the children get their touches again.
		assertFalse(p.container.shouldInterceptChild(settings));
		// Neither the drags nor the releases closed the panel.
		assertFalse(p.activity.isFinishing());
	}

	@Test
	public void aTapWhileFlingingOnlyStopsTheFling() throws Exception {
		Panel p = Panel.open();
		drag(p, new float[] { 1, 400 }, 300, false);
		// The angles right after the fast release, while the fling is still running.
		float[] flung = angles(p);
		// A down in the corner, on no fan, catches the fling.
		touch(p, MotionEvent.ACTION_DOWN, 1, 1);
		frameAfter(p, 50);
		// The angles are unchanged after a 50 ms frame, so the down stopped the fling.
		assertArrayEquals(flung, angles(p), 0.01f);
		touch(p, MotionEvent.ACTION_UP, 1, 1);
		HostLauncher.settle();
		// The up that follows neither leaves the container intercepting nor closes the panel, as a
		// tap on no fan otherwise does.
		assertFalse(p.container.shouldInterceptChild(p.container));
		assertFalse(p.activity.isFinishing());
	}

	@Test
	public void aTapReachesTheFanUnderItTurnedOrNot() throws Exception {
		Panel p = Panel.open();
		// Installing a clock app gives the date fan's tap something to start.
		HostStubs.installApp(p.activity, "com.android.deskclock", "Clock");
		View date = p.fan(SectorDateContainer.class);
		p.tap(date, date.getWidth() / 2f, date.getHeight() / 2f);
		Intent clock = shadowOf(p.activity).getNextStartedActivity();
		assertEquals("com.android.deskclock", clock.getComponent().getPackageName());

		// A slow drag 300 pixels up turns every fan 10 degrees without a fling.
		drag(p, new float[] { 1, 400 }, -300, true);
		View settings = p.fan(SectorSettingContainer.class);
		float[] at = p.onScreen(settings, settings.getWidth() / 3f, settings.getHeight() / 2f);
		// The unturned point on the settings fan is turned the same 10 degrees, so the tap lands
		// where the fan is now drawn.
		at = Panel.turned(at[0], at[1], 10);
		p.tapAt(at[0], at[1]);
		Intent started = shadowOf(p.activity).getNextStartedActivity();
		assertEquals("com.sytadex.go.module.setting.TouchHelperSettingActivity", started.getComponent().getClassName());
		assertFalse(p.activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTapOnEachSwitchActsOnItTurnedOrNot() throws Exception {
		assertSwitchTapsAct();
	}

	@Test
	@Config(qualifiers = "w400dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTapOnEachSwitchActsOnItInTheCompactLayout() throws Exception {
		assertSwitchTapsAct();
	}

	/**
	 * Before and after a drag turns the fans 10 degrees: a tap on the middle of each default
	 * switch (11, 16, 14, 13, 9, then the edit button) acts on it, and so does one on the lower
	 * part of the edit button's image, which lies nearer the weather fan's middle line.
	 */
	private static void assertSwitchTapsAct() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Panel p = Panel.open();
		ViewGroup switches = p.fan(SectorSwitchContainer.class);
		List<RectF> images = p.drawnUnturned(5).images;
		// The switch fan's last drawn image is taken as the edit button.
		RectF edit = images.get(images.size() - 1);
		// Pass 0 taps before any drag. Pass 1 taps after the drag at the end of pass 0 has turned
		// the fans 10 degrees.
		for (int turn = 0; turn <= 10; turn += 10) {
			for (int i = 0; i <= 6; i++) {
				// Index 6 reuses child 5, the edit button, but taps the image point worked out
				// below instead of the child's middle.
				View v = switches.getChildAt(Math.min(i, 5));
				// Child positions are inside the switches group, so onScreen converts their
				// middles to panel points.
				float[] at = i < 6 ? p.onScreen(switches, v.getLeft() + v.getWidth() / 2f, v.getTop() + v.getHeight() / 2f)
						: p.onScreen(switches, edit.centerX() - switches.getLeft(), edit.bottom - 2 - switches.getTop());
				at = Panel.turned(at[0], at[1], turn);
				p.tapAt(at[0], at[1]);
				Intent started = shadowOf(app).getNextStartedActivity();
				// The first switch answers with a broadcast to the settings package and starts no
				// activity.
				if (i == 0) {
					List<Intent> sent = shadowOf(app).getBroadcastIntents();
					assertEquals("com.android.settings", sent.get(sent.size() - 1).getComponent().getPackageName());
					assertNull(started);
				} else {
					// Each tap must start an intent with exactly one of an action or a component:
					// 1 power usage summary, 2 BrightnessSettingActivity, 3 LedFlashActivity, 4
					// the device admin request, 5 and 6 EditActivity.
					assertEquals("tap " + i + " turned " + turn, i == 1 ? Intent.ACTION_POWER_USAGE_SUMMARY
							: i == 4 ? DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN : null, started.getAction());
					assertEquals(i == 2 ? BrightnessSettingActivity.class.getName() : i == 3 ? LedFlashActivity.class.getName()
							: i > 4 ? EditActivity.class.getName() : null,
							started.getComponent() == null ? null : started.getComponent().getClassName());
				}
			}
			// The brightness mode goes back to automatic before the next pass.
			Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			// This drag gives pass 1 its 10-degree turn. The one at the end of pass 1 is never
			// checked.
			drag(p, new float[] { 1, 400 }, -300, true);
		}
		assertFalse(p.activity.isFinishing());
	}

	@Test
	public void aReleaseOnNoFanOrBackClosesWithTheExitTransition() throws Exception {
		// Pass 0 closes with a tap on no fan and pass 1 with the back key, each on a freshly
		// opened panel.
		for (int back = 0; back < 2; back++) {
			Panel p = Panel.open();
			// The flag is cleared first, so only the close itself can set it.
			DataManager.getInstance(p.activity).setPanelClosedOnce(false);
			if (back == 0) {
				p.tapAt(1, 1);
			} else {
				p.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				p.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
			ShadowActivity activity = shadowOf(p.activity);
			assertTrue(p.activity.isFinishing());
			// Both ways of closing must set the same enter and exit animations.
			assertEquals(R.anim.slide_right2left_in, activity.getPendingTransitionEnterAnimationResourceId());
			assertEquals(R.anim.slide_self_top_out, activity.getPendingTransitionExitAnimationResourceId());
			assertTrue(DataManager.getInstance(p.activity).isPanelClosedOnce());
		}
	}

	@Test
	public void pauseResumeAndDestroyReachEveryFan() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Receivers from the manifest are already registered before the panel opens; destroy has
		// to come back down to this count.
		int manifest = app.getRegisteredReceivers().size();
		Panel p = Panel.open();
		int open = app.getRegisteredReceivers().size();
		// Pause and stop unregister at least one receiver.
		p.controller.pause().stop();
		assertTrue(app.getRegisteredReceivers().size() < open);
		// Restart and resume register exactly as many receivers as the first open did.
		p.controller.restart().resume();
		assertEquals(open, app.getRegisteredReceivers().size());
		assertTrue(SwitchManager.getInstance().getListeners().contains(p.fan(SectorSwitchContainer.class)));
		// The call log, brightness and location URIs must each have an observer while the panel is
		// resumed.
		Uri[] uris = { CallLog.Calls.CONTENT_URI, Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
				Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED) };
		for (Uri uri : uris) {
			assertTrue(uri + "", observers(p, uri) > 0);
		}
		// Destroy has to leave only the manifest receivers, no switch listeners and no observers
		// on these URIs.
		p.controller.pause().stop().destroy();
		assertEquals(manifest, app.getRegisteredReceivers().size());
		assertEquals(new ArrayList<Object>(), SwitchManager.getInstance().getListeners());
		for (Uri uri : uris) {
			assertEquals(uri + "", 0, observers(p, uri));
		}
	}

	/**
	 * Observers may sit on the activity's resolver or the application's, so both are counted.
	 */
	private static int observers(Panel p, Uri uri) {
		return shadowOf(p.activity.getContentResolver()).getContentObservers(uri).size()
				+ shadowOf(p.activity.getApplicationContext().getContentResolver()).getContentObservers(uri).size();
	}

	@Test
	public void persistentServiceStartsOnce1sAfterTheFirstResume() throws Exception {
		// before and after bracket the open, so the resume falls somewhere between them.
		long before = SystemClock.uptimeMillis();
		Panel p = Panel.open();
		long after = SystemClock.uptimeMillis();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The looper idles up to before + 999, which is still under 1 s from any resume in the
		// window, so nothing may have started yet.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(before + 999 - after));
		assertNull(app.getNextStartedService());
		// The total idle reaches after + 1000, at least 1 s past any resume in the window, so the
		// start must have happened.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(after - before + 1));
		assertEquals(new ComponentName(p.activity, PersistentService.class), app.getNextStartedService().getComponent());
		// A second resume must not schedule another start, even 2 s later.
		p.controller.pause().resume();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(app.getNextStartedService());
	}
}
