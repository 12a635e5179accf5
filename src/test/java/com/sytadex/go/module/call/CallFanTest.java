/*
 * Tests the panel's call-log fan. Calls are written through HostStubs and, after a settle, read
 * back from the cells in fan.rightList as text, as pixels and by tapping. NATIVE graphics mode
 * renders real pixels, so drawn avatars can be sampled for color. Taps and flings go through the
 * panel's touch path; launches are read from the activity's shadow and toasts from ShadowToast.
 * The last tests swap in a provider that refuses reads, then destroy the activity to check that it
 * lets go of its observer and caches.
 */
package com.sytadex.go.module.call;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.launcher.superwidget.common.ResourceCache;
import com.sytadex.go.launcher.superwidget.data.call.CallLogCache;
import com.sytadex.stubs.CallLogStubProvider;
import com.sytadex.stubs.HostLauncher;
import com.sytadex.stubs.HostStubs;
import com.sytadex.stubs.Panel;
import com.sytadex.stubs.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call-log fan as the panel joins it. Panel.open() installs fresh (empty) stand-in providers,
 * so the calls are written after it: they reach the fan through its call-log observer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallFanTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Counts the calls written in this test, so each call is one minute newer than the last; JUnit
	 * makes a new instance per test, so it starts at zero.
	 */
	private int age;
	private Panel panel;
	private SectorCallContainer fan;

	@Before
	public void open() throws Exception {
		CallResourceManager.release(); // photos by record id, kept from earlier tests
		panel = Panel.open();
		fan = panel.fan(SectorCallContainer.class);
	}

	/** Writes calls, each newer than the last; "" for no name. */
	private void calls(String... numberAndName) throws Exception {
		// Pairs of number then name; an odd count throws on the missing name.
		for (int i = 0; i < numberAndName.length; i += 2) {
			ContentValues values = new ContentValues();
			values.put("number", numberAndName[i]);
			values.put("name", numberAndName[i + 1]);
			// With age 1 the call is 99 minutes old and with age 21 it is 79, so every call is in
			// the past and in write order.
			values.put("date", System.currentTimeMillis() - (100 - ++age) * 60000L);
			HostStubs.apply(context, "call", values);
		}
		// One settle after all the writes, for the observer to deliver them to the fan.
		HostLauncher.settle();
	}

	private List<String> cell(int i) {
		return ScreenText.of(fan.rightList.getChildAt(i));
	}

	private boolean hasBlue(int i) {
		View cell = fan.rightList.getChildAt(i);
		Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(bitmap));
		for (int y = 0; y < cell.getHeight(); y++) {
			int c = bitmap.getPixel(cell.getWidth() / 2, y);
			// Blue is the low byte and red is bits 16–23: the photo color #3366ff has red 0x33 and
			// blue 0xff, so it passes; only the cell's center column is scanned.
			if ((c & 0xff) > 0xa0 && (c >> 16 & 0xff) < 0x60) {
				return true;
			}
		}
		return false;
	}

	private void tap(View view) throws Exception {
		// The view's center minus the parent's scroll, folded into one fan width: with a 300 px
		// fan, a center at 450 and no scroll, the tap lands 150 px into the parent.
		float x = (view.getLeft() + view.getRight()) / 2f - ((View) view.getParent()).getScrollX();
		panel.tap(fan, ((View) view.getParent()).getLeft() + x % fan.getWidth(), fan.getHeight() / 2f);
	}

	/** A fast leftward fling across the list, then the time the pages take to settle. */
	private void fling() throws Exception {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// x goes 80 %, 45 %, 10 % of the list's width, and UP stays at 10 % because the step
			// is capped at 2.
			float[] p = panel.onScreen(fan, fan.rightList.getWidth() * (0.8f - 0.35f * Math.min(i, 2)), fan.getHeight() / 2f);
			panel.touch(actions[i], p[0], p[1]);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		Thread.sleep(500); // the list's scroller runs on the wall clock
	}

	@Test
	public void showsTheCallsNewestFirstWithTheirAvatarsAndFlingsThroughPagesInACycle() throws Exception {
		ContentValues contact = new ContentValues();
		contact.put("display_name", "Alice");
		contact.put("number", "5550101");
		contact.put("photo", "#3366ff");
		HostStubs.apply(context, "contact", contact);
		// Written oldest first, so the list reads newest first: Alice, 5550199, then "-1" shown as
		// Unknown, Bob, Carol.
		calls("5550124", "Carol", "5550123", "Bob", "-1", "", "5550199", "", "5550101", "Alice");
		assertEquals(5, fan.rightList.getChildCount());
		String[] shown = { "Alice", "5550199", "Unknown", "Bob", "Carol" };
		for (int i = 0; i < shown.length; i++) {
			assertEquals(Collections.singletonList(shown[i]), cell(i));
		}
		assertTrue(hasBlue(0)); // Alice's contact photo
		assertFalse(hasBlue(1)); // the default avatar
		assertTrue(ScreenText.of(fan).contains("Alice"));
		assertFalse(ScreenText.of(fan).contains("Carol"));
		fling();
		assertTrue(ScreenText.of(fan).containsAll(Arrays.asList("Unknown", "Bob", "Carol")));
		assertFalse(ScreenText.of(fan).contains("Alice"));
		// The second fling wraps from the last page back to the first.
		fling();
		assertTrue(ScreenText.of(fan).contains("Alice"));
		assertFalse(ScreenText.of(fan).contains("Carol"));
	}

	@Test
	public void keepsTheTwentyNewestCalls() throws Exception {
		for (int i = 0; i < 21; i++) {
			// 5550110 to 5550130, each written and settled on its own, so each is newer than the
			// one before.
			calls("55501" + (10 + i), "");
		}
		// The 21st call pushes the oldest out; the newest, 5550130, comes first, and the twenty
		// cells span 7 screens.
		assertEquals(20, fan.rightList.getChildCount());
		assertEquals(Collections.singletonList("5550130"), cell(0));
		assertEquals(7, fan.rightList.getScroller().getScreenCount());
	}

	@Test
	public void showsNoCallLogUntilANewCallIsWritten() throws Exception {
		assertEquals(Collections.singletonList("No call log"), ScreenText.of(fan));
		calls("5550101", "Alice");
		assertEquals(Collections.singletonList("Alice"), ScreenText.of(fan));
	}

	@Test
	public void tapDialsTheNumberOrSaysItCannotBeCalledAndThePhoneIconOpensTheDialer() throws Exception {
		// With CALL_PHONE granted, a tap places the call directly with ACTION_CALL.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// 5550199 is newer, so it is cell 0 and the "-1" number is cell 1.
		calls("-1", "", "5550199", "");
		tap(fan.rightList.getChildAt(0));
		Intent dialed = shadowOf(panel.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dialed.getAction());
		assertEquals(Uri.parse("tel:5550199"), dialed.getData());
		tap(fan.rightList.getChildAt(1));
		assertNull(shadowOf(panel.activity).getNextStartedActivity());
		assertEquals("This number cannot be called", ShadowToast.getTextOfLatestToast());
		// Id 255 is the fan's phone icon, which opens the dialer with no number.
		tap(fan.findViewById(255));
		Intent dialer = shadowOf(panel.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dialer.getAction());
		assertNull(dialer.getData());
	}

	@Test
	public void nothingDialsWhileTheFansAreDragged() throws Exception {
		calls("5550199", "");
		View cell = fan.rightList.getChildAt(0);
		float[] p = panel.onScreen(fan, (cell.getLeft() + cell.getRight()) / 2f, fan.getHeight() / 2f);
		panel.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		// The 200 px move makes the fans drag; clicks on a cell and on the icon during that drag
		// must start nothing, even after UP.
		panel.touch(MotionEvent.ACTION_MOVE, p[0], p[1] + 200);
		cell.performClick();
		fan.findViewById(255).performClick();
		panel.touch(MotionEvent.ACTION_UP, p[0], p[1] + 200);
		HostLauncher.settle();
		assertNull(shadowOf(panel.activity).getNextStartedActivity());
	}

	/** Stand-in for a call log the app may not read. */
	public static class DeniedCallLog extends CallLogStubProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every read is refused, as it is when READ_CALL_LOG is not granted.
			throw new SecurityException("READ_CALL_LOG");
		}
	}

	@Test
	public void anUnreadableCallLogShowsNoCallLog() throws Exception {
		calls("5550199", "");
		// Replaces the provider under the call-log authority after one call is already shown.
		Robolectric.setupContentProvider(DeniedCallLog.class, CallLog.AUTHORITY);
		// The next write is expected to make the fan read again, and the refused read leaves "No
		// call log" in place of the earlier call.
		calls("5550101", "Alice");
		assertEquals(Collections.singletonList("No call log"), ScreenText.of(fan));
	}

	@Test
	public void destroyUnregistersTheObserverAndReleasesTheCaches() throws Exception {
		calls("5550199", "");
		CallResourceManager resources = CallResourceManager.getInstance(context);
		Bitmap mask = ResourceCache.getBitmap(context, "call_mask");
		// Record id 1 belongs to the only call written.
		assertNotNull(CallLogCache.getInstance(context).findRecord(1));
		panel.controller.pause().stop().destroy();
		// After destroy the fan holds no observer on the call-log URI, its cache forgets record 1,
		// and both resource holders hand out new objects.
		assertTrue(shadowOf(panel.activity.getContentResolver()).getContentObservers(CallLog.Calls.CONTENT_URI).isEmpty());
		assertNull(CallLogCache.getInstance(context).findRecord(1));
		assertNotSame(resources, CallResourceManager.getInstance(context));
		assertNotSame(mask, ResourceCache.getBitmap(context, "call_mask"));
	}
}
