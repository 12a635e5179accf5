/*
 * Drives the system- and host-facing receivers, PersistentService, WidgetFrame and the container
 * rows. Broadcasts go through send, which idles the main looper so registered receivers run before
 * the checks. A delayed process kill only shows up in ShadowProcess once killedAfter has moved the
 * looper clock past it. Rows are built from the activity a with an empty attribute set, and click
 * turns the intent each click starts into a string to compare.
 */
package com.sytadex.go.launcher.superwidget.theme.colorbar;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.golauncherex.ViewPageActivity;
import com.sytadex.go.launcher.superwidget.data.DataManager;
import com.sytadex.go.launcher.superwidget.manager.DragManager;
import com.sytadex.go.module.apps.APPsContainer;
import com.sytadex.go.module.calendar.CalendarContainer;
import com.sytadex.go.module.setting.SettingContainer;
import com.sytadex.go.module.switcher.SwitchContainer;
import com.sytadex.go.module.switcher.SwitchDetailContainer;
import com.sytadex.stubs.HostStubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The components the system and the host start, and WidgetFrame with its BaseContainer rows (built
 * as an XML inflation would). Robolectric's killProcess only notes the pid: ShadowProcess tells it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorbarTest {
	/**
	 * With current_package set to this package the action changes nothing. With any other, the
	 * package is stored as current, PersistentService stops and the process is killed 1 s later.
	 */
	static final String KILL = "com.sytadex.go.touchhelperex.theme.killother.action";
	final Application app = RuntimeEnvironment.getApplication();
	final String self = app.getPackageName();
	final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	final ShadowActivity shadow = shadowOf(a);
	final AttributeSet attrs = Robolectric.buildAttributeSet().build();

	/**
	 * Idling after the send delivers the broadcast to dynamically registered receivers before the
	 * caller checks anything.
	 */
	void send(String action, String current) {
		app.sendBroadcast(new Intent(action).putExtra("current_package", current));
		shadowOf(getMainLooper()).idle();
	}

	/** Straight to onReceive: Robolectric registers manifest receivers without their data scheme. */
	void packageChanged(String action, String name) {
		new AppInstallUninstallReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + name)));
	}

	/**
	 * The looper clock carries on from call to call, so killedAfter(999) then killedAfter(1)
	 * together reach 1000 ms after the send.
	 */
	boolean killedAfter(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
		return ShadowProcess.wasKilled(Process.myPid());
	}

	/**
	 * A hidden icon reads as COMPONENT_ENABLED_STATE_DISABLED.
	 */
	int iconState() {
		return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, ViewPageActivity.class));
	}

	/**
	 * Returns package/class for an intent with a component. Otherwise it returns the category set
	 * of the intent's selector, such as the one holding only Intent.CATEGORY_APP_CALENDAR.
	 */
	String click(View row, int id) {
		row.findViewById(id).performClick();
		Intent started = shadow.getNextStartedActivity();
		return started.getComponent() != null ? started.getComponent().flattenToString() : started.getSelector().getCategories().toString();
	}

	@Test
	public void killOtherForAnotherPackageStopsTheServiceAndEndsTheProcessAfterOneSecond() {
		// Even 5 s after a kill for this same package, nothing has been killed.
		send(KILL, self);
		assertFalse(killedAfter(5000));
		send(KILL, "other");
		assertEquals("other", DataManager.getInstance(app).getCurrentPackage());
		// The kill falls at exactly 1000 ms: not at 999, and there one millisecond later.
		assertFalse(killedAfter(999));
		assertTrue(killedAfter(1));
		assertEquals(PersistentService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void hideIconHidesItAndEndsTheProcessAfterThreeSecondsForAnotherPackage() {
		String hide = "com.sytadex.go.toucherpro.gotouch_command_hide_icon_action";
		// For this package the icon goes, but the process lives on.
		send(hide, self);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, iconState());
		assertFalse(killedAfter(5000));
		send(hide, "other");
		// For another package the process ends at exactly 3000 ms.
		assertFalse(killedAfter(2999));
		assertTrue(killedAfter(1));
	}

	@Test
	public void hostInstallTogglesTheIconAndOtherChangesEndTheProcessUnlessThisIsTheCurrentTheme() {
		send(KILL, self);
		// Installing the host package hides the icon, and removing it shows the icon again.
		packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.sytadex.go.toucherpro");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, iconState());
		packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.sytadex.go.toucherpro");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, iconState());
		packageChanged(Intent.ACTION_PACKAGE_ADDED, "some.app");
		packageChanged(Intent.ACTION_PACKAGE_REMOVED, "some.app");
		// While this package is the current theme, changes to other packages kill nothing.
		assertFalse(killedAfter(0));
		DataManager.getInstance(app).setCurrentPackage("other");
		packageChanged(Intent.ACTION_PACKAGE_REMOVED, self); // ignored
		assertFalse(killedAfter(0));
		// With another package current, removing an unrelated app kills at once, with no delay.
		packageChanged(Intent.ACTION_PACKAGE_REMOVED, "some.app");
		assertTrue(killedAfter(0));
		// Killed pids are cleared so the add after it is judged on its own.
		ShadowProcess.clearKilledProcesses();
		packageChanged(Intent.ACTION_PACKAGE_ADDED, "some.app");
		assertTrue(killedAfter(0));
	}

	@Test
	public void openActivitiesFinishOnKillOtherForAnotherPackage() {
		// SelfConstructActivity must finish on a kill meant for another package.
		Activity activity = Robolectric.buildActivity(SelfConstructActivity.class).setup().get();
		send(KILL, self);
		assertFalse(activity.isFinishing());
		send(KILL, "other");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void persistentServiceRunsInTheForeground() {
		PersistentService service = Robolectric.setupService(PersistentService.class);
		// The service must be put in the foreground under this fixed notification id.
		assertEquals(268435455, shadowOf(service).getLastForegroundNotificationId());
	}

	@Test
	public void selectingAnotherContainerHidesThePreviousOne() {
		WidgetFrame frame = new WidgetFrame(a);
		EmptyContainer first = new EmptyContainer(a, attrs), second = new EmptyContainer(a, attrs);
		first.setId(1);
		second.setId(2);
		frame.addView(first);
		frame.addView(second);
		int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
		first.measure(exactly100, exactly100);
		// An EmptyContainer measures to 0 by 0 even when it is offered exactly 100 by 100.
		assertEquals(0, first.getMeasuredWidth() + first.getMeasuredHeight());
		frame.onContainerSelected(first);
		// Selecting the same container twice leaves it visible instead of toggling it off.
		frame.onContainerSelected(first);
		assertEquals(View.VISIBLE, first.getVisibility());
		frame.onContainerSelected(second);
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
	}

	@Test
	public void appsIconOpensTheIntroPageOrTheLauncherAndItsCellTheChooser() {
		APPsContainer apps = new APPsContainer(a, attrs);
		// Without a launcher app installed, the apps icon opens ViewPageActivity.
		assertTrue(click(apps, 255).endsWith(".ViewPageActivity"));
		assertTrue(click(apps, 1537).endsWith(".ChoiceAPPsActivity"));
		// Once the launcher package is installed, the icon opens it and finishes the activity.
		HostStubs.installApp(a, HostStubs.LAUNCHER_PACKAGE, "Launcher");
		assertTrue(click(apps, 255).startsWith(HostStubs.LAUNCHER_PACKAGE + "/"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void calendarIconAndCellOpenTheCalendarApp() {
		HostStubs.installProviders();
		CalendarContainer calendar = new CalendarContainer(a, attrs);
		// The icon and the cell start the same intent: no component, and a selector that carries
		// only the calendar category.
		assertEquals(click(calendar, 255), click(calendar, 514));
		assertEquals("{" + Intent.CATEGORY_APP_CALENDAR + "}", click(calendar, 255));
	}

	@Test
	public void settingIconAndDetailOpenTheSettingsScreen() {
		SettingContainer setting = new SettingContainer(a, attrs);
		assertTrue(click(setting, 4095).endsWith(".TouchHelperSettingActivity"));
		assertTrue(click(setting, 4096).endsWith(".TouchHelperSettingActivity"));
	}

	@Test
	public void switchIconAndCellOpenTheEditorWithTheSavedIds() {
		SwitchContainer switches = new SwitchContainer(a, attrs);
		switches.findViewById(255).performClick();
		// The switch icon starts the editor for a result, with request code 16 and the saved
		// switch ids.
		ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
		assertEquals(16, editor.requestCode);
		int[] saved = editor.intent.getIntArrayExtra("switchIds");
		assertTrue(saved.length > 0);
		switches.findViewById(1281).performClick();
		Intent cell = shadow.getNextStartedActivity();
		// The cell must start an intent with the same URI and the same ids as the icon's.
		assertEquals(editor.intent.toUri(0), cell.toUri(0));
		assertArrayEquals(saved, cell.getIntArrayExtra("switchIds"));
	}

	@Test
	public void rowsBuiltWithTheApplicationContextStartTheirScreensInANewTask() {
		// These rows get the application context, which is not an activity, so each intent they
		// start needs FLAG_ACTIVITY_NEW_TASK. ids lists the targets clicked on each row.
		View[] rows = { new SwitchContainer(app, attrs), new APPsContainer(app, attrs), new SettingContainer(app, attrs) };
		int[][] ids = { { 255, 1281 }, { 255 }, { 4095 } };
		for (int r = 0; r < rows.length; r++) {
			for (int id : ids[r]) {
				rows[r].findViewById(id).performClick();
				// Starts from the application context are recorded on the application's shadow,
				// not on the activity's.
				assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			}
		}
	}

	@Test
	public void backOnTheFrameFinishesTheActivityUnlessDragging() {
		WidgetFrame frame = new WidgetFrame(a);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		DragManager.getInstance().setDragEnabled(true);
		// While dragging is enabled, back is consumed and the activity stays open.
		assertTrue(frame.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(a.isFinishing());
		// With dragging off, the same back key finishes the activity.
		DragManager.getInstance().setDragEnabled(false);
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}

	/**
	 * Matches receivers by simple class name.
	 */
	int switchReceivers() {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			n += w.broadcastReceiver.getClass().getSimpleName().equals("SwitchStateReceiver") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void switchDetailTakesSwitchBroadcastsOnlyWhileOnTheWindow() {
		SwitchDetailContainer detail = new SwitchDetailContainer(a);
		ViewGroup root = a.findViewById(android.R.id.content);
		root.addView(detail);
		// Attaching the detail registers one receiver and detaching removes it. A second attach
		// registers it again, so the receiver follows window attachment, not construction.
		assertEquals(1, switchReceivers());
		root.removeView(detail);
		assertEquals(0, switchReceivers());
		root.addView(detail);
		assertEquals(1, switchReceivers());
	}
}
