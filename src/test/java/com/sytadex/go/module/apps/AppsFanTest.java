/*
 * Drives the apps fan and the app chooser through Robolectric, with nine test apps installed
 * before each test. Chosen lists are saved and read back through the same AppDataLoader the code
 * under test uses. Fan tests open a panel and wait for the detail to bind, then tap its four
 * columns and fling it, reading which package each tap starts. Chooser tests build
 * ChoiceAPPsActivity, wait for its loading bar to go, click grid cells by label, and check what is
 * saved and whether the change notifier fires. Saves and rebinding finish on background work, so
 * the helpers settle the host in bounded loops before asserting.
 */
package com.sytadex.go.module.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.app.AppDataLoader;
import com.sytadex.go.launcher.superwidget.data.app.AppInfo;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.stubs.HostLauncher;
import com.sytadex.stubs.HostStubs;
import com.sytadex.stubs.Panel;
import com.sytadex.stubs.ScreenText;
import com.sytadex.utils.components.DataChangeListener;
import com.sytadex.utils.components.DotIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppsFanTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The loader uses the application context, so a list saved here is what a panel opened
	 * afterwards reads.
	 */
	private final AppDataLoader loader = new AppDataLoader(context);

	@Before
	public void installApps() {
		// Labels "App 01" to "App 09" match the package suffixes, so an order by label and an
		// order by package agree.
		for (int i = 1; i <= 9; i++) {
			HostStubs.installApp(context, pkg(i), String.format("App %02d", i));
		}
	}

	/** The first n test apps, in label order. */
	private List<AppInfo> apps(int n) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		for (AppInfo app : loader.loadInstalledApps()) {
			// Apps outside com.test. are skipped; with fewer than n test apps the list is just
			// shorter.
			if (app.packageName.startsWith("com.test.") && list.size() < n) {
				list.add(app);
			}
		}
		return list;
	}

	private static String pkg(int i) {
		// Two-digit zero padding, e.g. 5 gives "com.test.app05", keeps packages 1 to 30 in numeric
		// order under a string sort and in line with their labels.
		return String.format("com.test.app%02d", i);
	}

	/** Taps column c of the fan's detail; the package of the app started, or null. */
	private String tapColumn(Panel panel, View fan, int c) throws Exception {
		// Id 256 is the fan's detail, the paged row of four app columns.
		View detail = fan.findViewById(256);
		// Center of column c of four equal columns: with a detail 400 px wide, c = 3 lands 3.5 ×
		// 100 = 350 px right of its left edge.
		panel.tap(fan, detail.getLeft() + (c + 0.5f) * detail.getWidth() / 4, fan.getHeight() / 2f);
		// Reading the next started activity consumes it, so each call sees only the launch its own
		// tap caused, and null when there was none.
		Intent started = shadowOf(panel.activity).getNextStartedActivity();
		return started == null ? null : started.getComponent().getPackageName();
	}

	/** A fast horizontal drag from x0 to x1 at y (the fan's frame when fan is given), then a frame. */
	private void swipe(ViewGroup target, Panel panel, View fan, float x0, float x1, float y) throws Exception {
		long down = SystemClock.uptimeMillis();
		// Six events 10 ms apart (DOWN at i 0, UP at i 5, MOVE between) with x stepping linearly,
		// so the whole drag lasts 50 ms.
		for (int i = 0; i <= 5; i++) {
			float x = x0 + (x1 - x0) * i / 5;
			// Without a fan the points are used as given, in the target's own frame, as the
			// chooser's grid swipe needs.
			float[] p = fan == null ? new float[] { x, y } : panel.onScreen(fan, x, y);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(down, down + 10 * i, action, p[0], p[1], 0);
			target.dispatchTouchEvent(ev);
			ev.recycle();
		}
		// Real time passes before the frame is drawn, so the scroll started by the fling has time
		// to finish.
		Thread.sleep(450);
		// a frame: the pages reach the page the fling chose
		target.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
	}

	private void flingFan(Panel panel, View fan) throws Exception {
		View detail = fan.findViewById(256);
		// Leftward from 80 % to 20 % of the detail's width at mid-height; each fling moves one
		// page on, and from the last page it wraps to the first.
		swipe(panel.container, panel, fan, detail.getWidth() * 0.8f, detail.getWidth() * 0.2f, fan.getHeight() / 2f);
	}

	@Test
	public void fanShowsPlusThenChosenAppsFourToAPageFromTheLastAndFlingsWrap() throws Exception {
		loader.saveChosenApps(apps(9));
		Panel panel = Panel.open();
		View fan = openFan(panel);
		// "+" and 9 apps: pages [_ _ + 1] [2 3 4 5] [6 7 8 9], the last one shown first
		assertEquals(pkg(6), tapColumn(panel, fan, 0));
		assertEquals(pkg(9), tapColumn(panel, fan, 3));
		// From the last page the fling wraps to the first, where column 3 holds app 1 and column 1
		// is blank padding, so tapping it starts nothing.
		flingFan(panel, fan);
		assertEquals(pkg(1), tapColumn(panel, fan, 3));
		assertNull(tapColumn(panel, fan, 1));
		// A second fling moves on to the middle page.
		flingFan(panel, fan);
		assertEquals(pkg(2), tapColumn(panel, fan, 0));
	}

	@Test
	public void plusOpensTheChooserOnceIn500msAndHomeClosesThePanel() throws Exception {
		Panel panel = Panel.open();
		View fan = openFan(panel);
		// 7/8 of the width is the center of column 3, where "+" sits when nothing is chosen.
		float[] plus = panel.onScreen(fan, fan.findViewById(256).getWidth() * 7 / 8f, fan.getHeight() / 2f);
		// A raw DOWN then UP at one point, and the main looper is idled before the started
		// activity is read.
		panel.touch(MotionEvent.ACTION_DOWN, plus[0], plus[1]);
		panel.touch(MotionEvent.ACTION_UP, plus[0], plus[1]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ChoiceAPPsActivity.class.getName(),
				shadowOf(panel.activity).getNextStartedActivity().getComponent().getClassName());
		// The test expects a repeat tap within 500 ms of the first to start nothing, and the tap
		// after that to start the chooser again.
		panel.tapAt(plus[0], plus[1]);
		assertNull(shadowOf(panel.activity).getNextStartedActivity());
		panel.tapAt(plus[0], plus[1]);
		assertNotNull(shadowOf(panel.activity).getNextStartedActivity());
		assertFalse(panel.activity.isFinishing());
		// The fan's first child is taken as its home control; tapping its center finishes the
		// panel's activity.
		View home = ((ViewGroup) fan).getChildAt(0);
		panel.tap(fan, home.getLeft() + home.getWidth() / 2f, fan.getHeight() / 2f);
		assertTrue(panel.activity.isFinishing());
	}

	private ChoiceAPPsActivity chooser(Intent intent) throws Exception {
		// setup() runs create, start, resume and visible before the wait for the load.
		ChoiceAPPsActivity activity = Robolectric.buildActivity(ChoiceAPPsActivity.class, intent).setup().get();
		await(activity.loadingBar, View.GONE);
		return activity;
	}

	/** Settles until the view is in that visibility (background loads may be slow). */
	private static void await(View view, int visibility) throws Exception {
		// At most 40 settles; if the view never reaches the visibility the loop just ends and the
		// caller's asserts report it.
		for (int i = 0; i < 40 && view.getVisibility() != visibility; i++) {
			HostLauncher.settle();
		}
	}

	/** The apps fan of a new panel, once its chosen apps are bound. */
	private static View openFan(Panel panel) throws Exception {
		View fan = panel.fan(SectorAppsContainer.class);
		// Binding counts as done once the detail has any child, with the same 40-settle cap.
		for (int i = 0; i < 40 && ((ViewGroup) fan.findViewById(256)).getChildCount() == 0; i++) {
			HostLauncher.settle();
		}
		return fan;
	}

	/** The grid cell that draws the label. */
	private static View cell(ChoiceAPPsActivity activity, String label) {
		for (int i = 0; i < activity.gridView.getChildCount(); i++) {
			// ScreenText.of gives the cell's drawn texts as a list, so contains needs a text equal
			// to the label, not a substring; no match throws with the label as message.
			if (ScreenText.of(activity.gridView.getChildAt(i)).contains(label)) {
				return activity.gridView.getChildAt(i);
			}
		}
		throw new AssertionError(label);
	}

	@Test
	public void chooserShowsTheInstalledAppsInPagesWithTheChosenChecked() throws Exception {
		// Apps 10 to 30 bring the test apps to 30, so the grid has a second page to swipe to.
		for (int i = 10; i <= 30; i++) {
			HostStubs.installApp(context, pkg(i), String.format("App %02d", i));
		}
		// Only app 02, the second of the first two, is saved.
		loader.saveChosenApps(apps(2).subList(1, 2));
		// Only create runs here, so the loading state can be checked before the load is let
		// finish.
		ActivityController<ChoiceAPPsActivity> controller = Robolectric.buildActivity(ChoiceAPPsActivity.class).create();
		ChoiceAPPsActivity activity = controller.get();
		assertEquals(View.VISIBLE, activity.loadingBar.getVisibility());
		assertFalse(activity.finishButton.isEnabled());
		controller.start().resume().visible();
		await(activity.loadingBar, View.GONE);
		assertEquals(View.GONE, activity.loadingBar.getVisibility());
		assertEquals(View.VISIBLE, activity.gridView.getVisibility());
		assertTrue(activity.finishButton.isEnabled());
		// The grid has one cell per app the loader lists, not only the test apps.
		assertEquals(loader.loadInstalledApps().size(), activity.gridView.getChildCount());
		List<?> checked = activity.gridView.getSelectedItems();
		assertEquals(1, checked.size());
		assertEquals(pkg(2), ((AppInfo) checked.get(0)).packageName);
		DotIndicator dots = activity.findViewById(R.id.indicator);
		assertEquals(0, dots.getCurrent());
		// The grid is swiped in its own frame, so no panel or fan is passed.
		swipe(activity.gridView, null, null, activity.gridView.getWidth() * 0.8f,
				activity.gridView.getWidth() * 0.2f, activity.gridView.getHeight() / 2f);
		assertEquals(1, dots.getCurrent());
	}

	/** The packages of the apps. */
	private static List<String> packages(List<?> apps) {
		List<String> list = new ArrayList<String>();
		for (Object app : apps) {
			// Each element must be an AppInfo; anything else throws ClassCastException.
			list.add(((AppInfo) app).packageName);
		}
		return list;
	}

	/** Settles until the saved choice is those packages. */
	private void awaitSaved(String... pkgs) throws Exception {
		List<String> want = Arrays.asList(pkgs);
		// List equality, so order counts as well as content: 3 then 1 differs from 1 then 3.
		for (int i = 0; i < 40 && !packages(loader.loadChosenApps()).equals(want); i++) {
			HostLauncher.settle();
		}
		HostLauncher.settle(); // the notice posted after the save
		assertEquals(want, packages(loader.loadChosenApps()));
	}

	@Test
	public void finishWithANewChoiceRebindsTheOpenFanAndTheNextPanelShowsIt() throws Exception {
		Panel panel = Panel.open();
		View fan = openFan(panel);
		APPsDetailContainer detail = fan.findViewById(256);
		// nothing chosen yet: "+" alone on one page
		assertEquals(1, detail.getChildCount());
		assertEquals(1, detail.getScroller().getScreenCount());
		// 7/8 of the width is column 3, where the lone "+" sits.
		panel.tap(fan, detail.getWidth() * 7 / 8f, fan.getHeight() / 2f);
		ChoiceAPPsActivity chooser = chooser(shadowOf(panel.activity).getNextStartedActivity());
		// App 03 is clicked before App 01, and the saved choice keeps that click order, not label
		// order.
		cell(chooser, "App 03").performClick();
		cell(chooser, "App 01").performClick();
		chooser.finishButton.performClick();
		assertTrue(chooser.isFinishing());
		// The fan that is already open rebinds at once to "+" and the two picks, before the save
		// is awaited.
		assertEquals(3, detail.getChildCount());
		awaitSaved(pkg(3), pkg(1));
		panel = Panel.open();
		fan = openFan(panel);
		// With "+" and two apps the single page is [_ + 3 1], so columns 2 and 3 are apps 3 and 1.
		assertEquals(pkg(3), tapColumn(panel, fan, 2));
		assertEquals(pkg(1), tapColumn(panel, fan, 3));
	}

	@Test
	public void unchangedFinishOnlyClosesAndCancelClosesCanceled() throws Exception {
		loader.saveChosenApps(apps(1));
		// Collects every list the notifier sends while the listener is registered.
		final List<List> heard = new ArrayList<List>();
		DataChangeListener listener = new DataChangeListener() {
			@Override
			public void onDataChanged(List data) {
				heard.add(data);
			}
		};
		AppsChangeNotifier.getInstance().register(listener);
		ChoiceAPPsActivity chooser = chooser(new Intent());
		// Two clicks on one cell check and then uncheck it, leaving the choice as saved.
		cell(chooser, "App 02").performClick();
		cell(chooser, "App 02").performClick();
		chooser.finishButton.performClick();
		assertTrue(chooser.isFinishing());
		chooser = chooser(new Intent());
		chooser.findViewById(R.id.cancle_btn).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		// The settle runs before unregistering, so a notice posted after finish or cancel would
		// still be heard.
		HostLauncher.settle();
		AppsChangeNotifier.getInstance().unregister(listener);
		assertTrue(heard.isEmpty());
		// Neither the unchanged finish nor the cancel altered the saved choice.
		assertEquals(Arrays.asList(pkg(1)), packages(loader.loadChosenApps()));
	}

	@Test
	public void singleChoicePutsThePickAtTheIndexAtOnce() throws Exception {
		loader.saveChosenApps(apps(2));
		Panel panel = Panel.open();
		View fan = openFan(panel);
		// choice_type 1 with th_app_view_index 1 asks for a single pick that replaces the saved
		// app at index 1.
		Intent intent = new Intent().putExtra("choice_type", 1).putExtra("th_app_view_index", 1);
		ChoiceAPPsActivity chooser = chooser(intent);
		assertEquals(View.GONE, chooser.finishButton.getVisibility());
		// With the finish button gone, the click alone finishes the chooser.
		cell(chooser, "App 05").performClick();
		assertTrue(chooser.isFinishing());
		// App 02 at index 1 gives way to App 05, and app 1 stays first.
		awaitSaved(pkg(1), pkg(5));
		// The fan opened before the chooser shows the new pick, in column 3 of [_ + 1 5].
		assertEquals(pkg(5), tapColumn(panel, fan, 3));
	}
}
