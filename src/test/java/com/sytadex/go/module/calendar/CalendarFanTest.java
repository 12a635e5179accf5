/*
 * Opens the panel's calendar fan over calendar events written through HostStubs and checks what it
 * shows and launches. Each test calls open first, which fills the panel, fan and begin fields the
 * other helpers read. Events fall tomorrow at fixed local times, so the expected text is exact.
 * Taps, swipes and drags go through the panel's touch path, and launches are read off the
 * activity's shadow. Further tests cover the date-change broadcast, rereading on resume and the
 * loader's callback thread.
 */
package com.sytadex.go.module.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.stubs.HostLauncher;
import com.sytadex.stubs.HostStubs;
import com.sytadex.stubs.Panel;
import com.sytadex.stubs.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarFanTest {
	private Panel panel;
	private SectorCalendarContainer fan;
	/**
	 * Start of the first event in ms, set only when open(true) runs.
	 */
	private long begin;

	/** Opens the panel, with two upcoming events (the first with a location) or none. */
	private void open(boolean events) throws Exception {
		HostStubs.installProviders();
		if (events) {
			// Tomorrow at 10:00:00.000 local time, so the first event is upcoming and its times
			// read 10:00~11:30.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.HOUR_OF_DAY, 10);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			begin = c.getTimeInMillis();
			// Event 7 lasts 90 minutes; event 8 starts four hours later with no title or location,
			// so 7 is the first event.
			insert(7, "Dentist", "Main St", begin, begin + 90 * 60000L);
			insert(8, null, null, begin + 4 * 3600000L, begin + 5 * 3600000L);
		}
		panel = Panel.open();
		fan = panel.fan(SectorCalendarContainer.class);
	}

	private void insert(long eventId, String title, String location, long from, long to) {
		ContentValues v = new ContentValues();
		v.put("event_id", eventId);
		v.put("title", title);
		v.put("eventLocation", location);
		v.put("begin", from);
		v.put("end", to);
		HostStubs.apply(RuntimeEnvironment.getApplication(), "calendar", v);
	}

	private Intent started() {
		return shadowOf(panel.activity).getNextStartedActivity();
	}

	private void tapDetail() throws Exception {
		// One third across the fan at mid-height is taken to hit the detail.
		panel.tap(fan, fan.getWidth() / 3f, fan.getHeight() / 2f);
	}

	/** A quick horizontal swipe across the detail, then the page settles. */
	private void swipe(float fromX, float toX) throws Exception {
		float y = fan.getHeight() / 2f;
		// Six touch events, each followed by 10 ms of looper time, with x moving linearly from
		// fromX to toX.
		for (int i = 0; i <= 5; i++) {
			float[] p = panel.onScreen(fan, fromX + (toX - fromX) * i / 5, y);
			panel.touch(i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, p[0], p[1]);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		Thread.sleep(500);
		ScreenText.of(fan); // a frame drawn after the scroll's time: the page settles
	}

	@Test
	public void iconShowsTodayAndFollowsDateChange() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+14"));
			open(false);
			View icon = fan.findViewById(255);
			ScreenText.of(icon); // the first draw reads the day
			String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			assertTrue(ScreenText.of(icon).contains(today));
			// GMT+14 and GMT-12 are 26 hours apart, so the local day of month differs between them
			// at any moment, which the assertNotEquals relies on.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT-12"));
			// The date-change broadcast, not a redraw alone, is what must make the icon take the
			// new day.
			panel.activity.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
			HostLauncher.settle();
			String next = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			assertNotEquals(today, next);
			assertTrue(ScreenText.of(icon).contains(next));
		} finally {
			// Runs even when an assertion fails, since the default zone is shared by the whole
			// JVM.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void detailShowsTheNextEvent() throws Exception {
		open(true);
		List<String> texts = ScreenText.of(fan);
		// SimpleDateFormat uses the default zone, the one the event times were set in, so "MM-dd"
		// gives tomorrow's date.
		String time = new SimpleDateFormat("MM-dd").format(begin) + " 10:00~11:30";
		// The whole text list is the failure message, to show what was drawn.
		assertTrue(texts.toString(), texts.contains("Dentist") && texts.contains(time) && texts.contains("Main St"));
	}

	@Test
	public void flingPagesThroughTheEventsInACycle() throws Exception {
		open(true);
		// A leftward swipe from 60 % to 10 % of the fan's width moves to event 8; the second swipe
		// wraps back to 7.
		swipe(fan.getWidth() * 0.6f, fan.getWidth() * 0.1f);
		tapDetail();
		// parseId reads the trailing id of the event URI the tap opened.
		assertEquals(8, ContentUris.parseId(started().getData()));
		swipe(fan.getWidth() * 0.6f, fan.getWidth() * 0.1f);
		tapDetail();
		assertEquals(7, ContentUris.parseId(started().getData()));
	}

	@Test
	public void withNoEventTheDetailSaysSoAndOpensNothing() throws Exception {
		open(false);
		assertTrue(ScreenText.of(fan).contains(panel.activity.getString(R.string.calendar_no_upcoming_event)));
		tapDetail();
		assertNull(started());
	}

	@Test
	public void tapOnAnEventOpensIt() throws Exception {
		open(true);
		tapDetail();
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The URI names the event by its event_id, 7, and the extras carry this instance's begin
		// and its 11:30 end.
		assertEquals("content://com.android.calendar/events/7", intent.getDataString());
		assertEquals(begin, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(begin + 90 * 60000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
	}

	@Test
	public void tapOnTheIconOrBesideTheDetailOpensTheCalendar() throws Exception {
		open(true);
		View detail = fan.findViewById(256);
		// Five px in from the fan's right edge, and three px past the detail's right edge; both
		// must open the calendar app.
		for (float x : new float[] { fan.getWidth() - 5, detail.getRight() + 3 }) {
			panel.tap(fan, x, fan.getHeight() / 2f);
			Intent intent = started();
			// The calendar app is named by a category on the intent's selector; if nothing
			// started, intent is null and getSelector throws.
			assertTrue(String.valueOf(intent), intent.getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
		}
	}

	@Test
	public void dragOfTheFansOpensNothing() throws Exception {
		open(true);
		for (float x : new float[] { fan.getWidth() - 5, fan.getWidth() / 3f }) {
			float[] p = panel.onScreen(fan, x, fan.getHeight() / 2f);
			panel.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
			// A 100 px upward move between DOWN and UP makes each touch a drag rather than a tap,
			// at both points.
			panel.touch(MotionEvent.ACTION_MOVE, p[0], p[1] - 100);
			panel.touch(MotionEvent.ACTION_UP, p[0], p[1] - 100);
			HostLauncher.settle();
			assertNull(started());
		}
	}

	@Test
	public void theFanRereadsTheEventsOnResume() throws Exception {
		open(false);
		// Starts in an hour, so it is upcoming, but it is written after the fan has already
		// loaded.
		insert(9, "Gym", null, System.currentTimeMillis() + 3600000L, System.currentTimeMillis() + 7200000L);
		HostLauncher.settle();
		// The new event is not picked up by settling alone.
		assertFalse(ScreenText.of(fan).contains("Gym"));
		// A full stop and restart of the activity; resuming is what makes the fan read the events
		// again.
		panel.controller.pause().stop().restart().start().resume();
		HostLauncher.settle();
		assertTrue(ScreenText.of(fan).contains("Gym"));
	}

	@Test
	public void theLoaderReadsOffTheUiThread() throws Exception {
		open(true);
		final List<Object> got = new ArrayList<Object>();
		// A loader is built directly here to observe its callback, apart from the one the fan
		// uses.
		new CalendarDataLoader(panel.activity.getContentResolver(), new CalendarDataListener() {
			@Override
			public void onDataLoaded(boolean ok, Object first, Object list) {
				got.add(Thread.currentThread());
				got.add(((CalendarEvent) first).eventId);
				got.add(((List<?>) list).size());
			}
		}).load();
		HostLauncher.settle();
		// got fills only when the callback runs; if it never ran, get(0) throws.
		assertNotEquals(Looper.getMainLooper().getThread(), got.get(0));
		// Of the two events written, the earliest is Dentist with id 7.
		assertEquals(7L, got.get(1));
		assertEquals(2, got.get(2));
	}
}
