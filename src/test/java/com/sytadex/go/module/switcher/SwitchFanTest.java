/*
 * Robolectric tests for the switch fan: which switches it shows, how stored ids are cleaned, what
 * a tap does on GPS, brightness, battery, lock screen and flashlight, the edit round trip, and the
 * release of its hooks on destroy. gpsOff runs before each test so that GPS starts off. open()
 * then builds the Panel and keeps it and its switch fan in p and fan, which every helper uses, so
 * open() must come first. icon() gives the resource id a child's drawable was created from, so
 * icon state is checked without comparing pixels. With the default ids, the children are 0 GPS, 1
 * battery, 2 brightness, 3 flashlight, 4 lock screen and 5 edit.
 */
package com.sytadex.go.module.switcher;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchIdStore;
import com.sytadex.go.module.switcher.handler.EmptySwitchHandler;
import com.sytadex.go.module.switcher.handler.LedFlashActivity;
import com.sytadex.go.module.switcher.handler.LockScreenReceiver;
import com.sytadex.go.module.switcher.handler.SwitchHandlerFactory;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.stubs.HostLauncher;
import com.sytadex.stubs.Panel;
import com.sytadex.stubs.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwitchFanTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = app.getContentResolver();
	/**
	 * This is the providers list the GPS switch follows; "network" alone shows GPS off, and
	 * "gps,network" shows it on.
	 */
	private static final String GPS = Settings.Secure.LOCATION_PROVIDERS_ALLOWED;
	private Panel p;
	private SectorSwitchContainer fan;

	@Before
	public void gpsOff() {
		// Only the network provider is listed, so every test starts with GPS off.
		Settings.Secure.putString(cr, GPS, "network");
	}

	private void open() throws Exception {
		p = Panel.open();
		fan = p.fan(SectorSwitchContainer.class);
	}

	/** A tap on the middle of the child. */
	private void tap(int child) throws Exception {
		View v = fan.getChildAt(child);
		// Coordinates are in the fan's space, at the middle of the child's bounds.
		p.tap(fan, v.getLeft() + v.getWidth() / 2f, v.getTop() + v.getHeight() / 2f);
	}

	private int icon(int child) throws Exception {
		// The field is private to SwitchDetailItem, so it is opened by reflection; a child that is
		// not a SwitchDetailItem makes get throw.
		Field f = SwitchDetailItem.class.getDeclaredField("icon");
		f.setAccessible(true);
		return shadowOf((Drawable) f.get(fan.getChildAt(child))).getCreatedFromResId();
	}

	private Intent started() {
		// Returns and removes the next activity started through the application, or null when none
		// is left.
		return shadowOf(app).getNextStartedActivity();
	}

	private long gpsChecks() {
		// Counts every GPS recheck broadcast sent so far; a test compares the counts before and
		// after time passes.
		return shadowOf(app).getBroadcastIntents().stream().filter(intent -> "touch_helper_switch_gps_change".equals(intent.getAction())).count();
	}

	private static ViewGroup content(Activity a) {
		// The first child of the content frame is the view the activity set as its content.
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void fanShowsDefaultSwitchesThenEdit() throws Exception {
		open();
		// Five default switch ids give five items plus the edit item, six children in all.
		assertArrayEquals(new int[] { 11, 16, 14, 13, 9 }, fan.switchIds);
		assertEquals(6, fan.getChildCount());
		assertTrue(fan.getChildAt(1) instanceof BatteryView);
		assertEquals(R.drawable.switch_lock_screen, icon(4));
		assertEquals(R.drawable.switch_edit, icon(5));
	}

	@Test
	public void savedIdsAreNormalisedAndUnhandledOnesGetEmptyHandler() throws Exception {
		new SwitchIdStore(app).saveSwitchIds(new int[] { 21, 99, 11, 21, 14, 16, 13, 9 });
		open();
		// From 21,99,11,21,14,16,13,9, the 99 and the second 21 are dropped, and of the remaining
		// 21,11,14,16,13,9 the first five are kept.
		assertArrayEquals(new int[] { 21, 11, 14, 16, 13 }, fan.switchIds);
		assertTrue(SwitchHandlerFactory.getInstance().getHandler(app, 21) instanceof EmptySwitchHandler);
	}

	@Test
	public void gpsTapTogglesRechecksAfterFiveSecondsAndIconFollowsSetting() throws Exception {
		open();
		assertEquals(R.drawable.switch_gps_off, icon(0));
		tap(0);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The tap's last broadcast is addressed to the system settings package.
		assertEquals("com.android.settings", sent.get(sent.size() - 1).getComponent().getPackageName());
		long checks = gpsChecks();
		// No recheck has been sent at 4900 ms; it is sent once 5000 ms have passed.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(checks, gpsChecks());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(checks + 1, gpsChecks());
		Settings.Secure.putString(cr, GPS, "gps,network");
		// The content observer learns of the change only through notifyChange, and settle then
		// lets the icon update.
		cr.notifyChange(Settings.Secure.getUriFor(GPS), null);
		HostLauncher.settle();
		assertEquals(R.drawable.switch_gps_on, icon(0));
	}

	@Test
	public void brightnessTapsCycleAutoLowMediumHighAuto() throws Exception {
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		open();
		assertEquals(R.drawable.switch_brightness_auto, icon(2));
		// Each tap steps to the next manual level and opens BrightnessSettingActivity; the levels
		// and icons arrays are indexed together.
		int[] levels = { 25, 150, 255 };
		int[] icons = { R.drawable.switch_brightness_low, R.drawable.switch_brightness_medium, R.drawable.switch_brightness_high };
		for (int i = 0; i < 3; i++) {
			tap(2);
			assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
			assertEquals(levels[i], Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
			assertTrue(started().getComponent().getClassName().endsWith(".BrightnessSettingActivity"));
			assertEquals(icons[i], icon(2));
		}
		// A fourth tap returns to automatic mode without opening any screen.
		tap(2);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertNull(started());
		assertEquals(R.drawable.switch_brightness_auto, icon(2));
	}

	@Test
	public void batteryViewShowsRelayedLevelAndTapOpensUsage() throws Exception {
		// The broadcast is sticky, so the fan reads it when it opens: 21 of 50 is 42%.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21)
				.putExtra(BatteryManager.EXTRA_SCALE, 50);
		app.sendStickyBroadcast(battery);
		open();
		assertEquals(Arrays.asList("42%"), ScreenText.of(fan.getChildAt(1)));
		// Resending with a new level reaches the already open view: 40 of 50 is 80%.
		app.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_LEVEL, 40));
		HostLauncher.settle();
		assertEquals(Arrays.asList("80%"), ScreenText.of(fan.getChildAt(1)));
		tap(1);
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started().getAction());
	}

	/** From the edit button: untick 13, click OK (0) or Cancel (1). */
	private void edit(int button) throws Exception {
		tap(5);
		Intent intent = started();
		// The editor receives the fan's current ids.
		assertArrayEquals(fan.switchIds, intent.getIntArrayExtra("switchIds"));
		Activity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		ViewGroup root = content(editor);
		// The tag is the boxed Integer 13, matched by equals; the editor's third child holds the
		// buttons clicked next.
		root.findViewWithTag(13).performClick();
		((ViewGroup) root.getChildAt(2)).getChildAt(button).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void editorCancelKeepsTheChoiceAndOkSavesItAndTellsTheOpenFan() throws Exception {
		open();
		edit(1);
		// Cancel leaves both the stored ids and the open fan unchanged.
		assertArrayEquals(new int[] { 11, 16, 14, 13, 9 }, new SwitchIdStore(app).getSwitchIds());
		assertEquals(6, fan.getChildCount());
		edit(0);
		// OK stores the ids without 13, and the open fan rebuilds to four switches plus edit.
		assertArrayEquals(new int[] { 11, 16, 14, 9 }, new SwitchIdStore(app).getSwitchIds());
		assertArrayEquals(new int[] { 11, 16, 14, 9 }, fan.switchIds);
		assertEquals(5, fan.getChildCount());
	}

	@Test
	public void lockScreenAsksForAdminThenLocks() throws Exception {
		open();
		tap(4);
		Intent ask = started();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		ComponentName admin = new ComponentName(app, LockScreenReceiver.class);
		// The admin requested is LockScreenReceiver in this app.
		assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
		tap(4);
		assertNull(started());
		// With the admin active, the tap locks the keyguard and opens nothing.
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
	}

	@Test
	public void flashTapOpensLedFlashWhoseButtonLightsAndReports() throws Exception {
		open();
		tap(3);
		Intent intent = started();
		assertEquals(LedFlashActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<LedFlashActivity> flash = Robolectric.buildActivity(LedFlashActivity.class, intent).setup();
		View button = content(flash.get()).getChildAt(0);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The button swaps between its touch and normal backgrounds on down and up.
		assertEquals(R.drawable.gw_switch_white_button_touch, shadowOf(button.getBackground()).getCreatedFromResId());
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(R.drawable.gw_switch_white_button_normal, shadowOf(button.getBackground()).getCreatedFromResId());
		HostLauncher.settle();
		// After the release the fan shows the flashlight on; destroying the flash screen shows it
		// off again.
		assertEquals(R.drawable.switch_flashlight_on, icon(3));
		flash.pause().stop().destroy();
		HostLauncher.settle();
		assertEquals(R.drawable.switch_flashlight_off, icon(3));
	}

	@Test
	public void destroyReleasesHandlersAndTheFan() throws Exception {
		open();
		// Destroying the panel's activity must unregister the fan's receivers, its observers and
		// its listener.
		p.controller.pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			// LockScreenReceiver is the only receiver from the switcher package allowed to stay
			// registered.
			assertTrue(w.broadcastReceiver instanceof LockScreenReceiver
					|| !w.broadcastReceiver.getClass().getName().startsWith("com.sytadex.go.module.switcher"));
		}
		assertTrue(shadowOf(cr).getContentObservers(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)).isEmpty());
		assertTrue(shadowOf(cr).getContentObservers(Settings.Secure.getUriFor(GPS)).isEmpty());
		assertFalse(SwitchManager.getInstance().getListeners().contains(fan));
	}
}
