/*
 * Robolectric tests for the settings fan and the settings activity: the fan's title and version,
 * where its settings icon leads, and the activity's back button, one-key uninstall, and image pick
 * followed by crop. open() runs the activity through setup, so its views exist before any click.
 * The crop test runs the real CropImageActivity on the intent the settings activity sends and
 * hands its result back, which checks the whole pick, crop and apply path.
 */
package com.sytadex.go.module.setting;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.sytadex.go.launcher.cropimage.CropImageActivity;
import com.sytadex.go.launcher.superwidget.data.DataManager;
import com.sytadex.go.module.switcher.handler.LockScreenReceiver;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.stubs.HostLauncher;
import com.sytadex.stubs.HostStubs;
import com.sytadex.stubs.Panel;
import com.sytadex.stubs.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup drives create, start and resume, so the layout is in place when this returns.
	 */
	private TouchHelperSettingActivity open() {
		return Robolectric.buildActivity(TouchHelperSettingActivity.class).setup().get();
	}

	@Test
	public void settingsFanShowsTitleAndVersion() throws Exception {
		assertTrue(ScreenText.of(Panel.open().fan(SectorSettingContainer.class))
				.containsAll(Arrays.asList("Settings", "Version 1.0")));
	}

	@Test
	public void settingsIconOpensTheHostSettingsOrTheFallback() throws Exception {
		// With activity checks on, starting an intent that no registered activity resolves throws
		// ActivityNotFoundException, so a tap with nothing registered must start nothing without
		// failing.
		shadowOf(app).checkActivities(true);
		Panel panel = Panel.open();
		SectorSettingContainer fan = panel.fan(SectorSettingContainer.class);
		View icon = fan.findViewById(255);
		// x is the centre of view 255; y is half its height, measured from the fan's top.
		float x = icon.getLeft() + icon.getWidth() / 2f, y = icon.getHeight() / 2f;
		String cls = "com.sytadex.go.touchhelperex.TouchHelperSettingActivity";
		panel.tap(fan, x, y);
		assertNull(shadowOf(panel.activity).getNextStartedActivity());
		// Components are added in this order and are kept, so the first pass has only the first
		// package and the second pass has both yet expects the host package: the host's settings
		// win when both exist.
		for (String pkg : new String[] { "com.sytadex.go.touchhelperex", HostStubs.HOST_PACKAGE }) {
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, cls));
			panel.tap(fan, x, y);
			assertEquals(new ComponentName(pkg, cls), shadowOf(panel.activity).getNextStartedActivity().getComponent());
		}
	}

	@Test
	public void backButtonCloses() {
		TouchHelperSettingActivity activity = open();
		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void oneKeyUninstallRemovesTheAdminAndStartsTheUninstall() {
		TouchHelperSettingActivity activity = open();
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(app, LockScreenReceiver.class);
		// The lock-screen admin is made active first, so its removal by the click can be seen.
		shadowOf(dpm).setActiveAdmin(admin);
		activity.findViewById(R.id.one_key_uninstall_layout).performClick();
		assertFalse(dpm.isAdminActive(admin));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		// The uninstall targets this app's own package through a package: Uri.
		assertEquals("package:" + app.getPackageName(), started.getDataString());
	}

	@Test
	public void pickedImageStartsTheCropAtScreenSize() {
		TouchHelperSettingActivity activity = open();
		Intent pick = new Intent().setData(Uri.parse("file:///sdcard/a.png"));
		// Request code 0xff with RESULT_CANCELED starts nothing; only RESULT_OK goes on to the
		// crop.
		activity.onActivityResult(0xff, Activity.RESULT_CANCELED, pick);
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.onActivityResult(0xff, Activity.RESULT_OK, pick);
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0x100, crop.requestCode);
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(pick.getData(), crop.intent.getData());
		// 720 and 1280 are the screen size in pixels: 360dp by 640dp at xhdpi, where 1 dp is 2 px.
		assertEquals(720, crop.intent.getIntExtra("outputX", 0));
		assertEquals(1280, crop.intent.getIntExtra("aspectY", 0));
		// The crop output goes to app_background.png in the app's files directory.
		assertEquals(Uri.fromFile(new File(app.getFilesDir(), "app_background.png")), crop.intent.getParcelableExtra("output"));
	}

	@Test
	public void cropResultTurnsTheAppBackgroundOnAndCloses() throws Exception {
		// The flag is disabled first, so the later assertion shows the crop turning it on.
		DataManager.getInstance(app).setAppBackgroundEnabled(false);
		File image = new File(app.getFilesDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(image);
		// A real 40 by 60 PNG gives the crop activity an image to decode.
		Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		TouchHelperSettingActivity activity = open();
		activity.onActivityResult(0xff, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
		// The crop's result code and intent are fed back into the settings activity as the result
		// of the crop request.
		shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// settle lets posted work finish before the flag is read.
		HostLauncher.settle();
		assertTrue(DataManager.getInstance(app).isAppBackgroundEnabled());
		assertTrue(activity.isFinishing());
	}
}
