/*
 * Queries CalendarProvider directly through the resolver, over three events written in setUp.
 * Queries take the form contentUri/<begin>/<end>, with bounds in ms. The tests cover a range
 * query, non-numeric bounds, other paths and attempted writes.
 */
package com.sytadex.go.module.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sytadex.stubs.HostStubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarProviderTest {
	private static final String[] PROJECTION = { "title", "begin", "eventLocation" };
	private ContentResolver resolver;

	@Before
	public void setUp() {
		HostStubs.installProviders();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Early 1000–1500, Lunch 3000–4000, Late 9000–9500, each with event_id equal to its begin.
		insert("Early", 1000, 1500);
		insert("Lunch", 3000, 4000);
		insert("Late", 9000, 9500);
	}

	private void insert(String title, long begin, long end) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("eventLocation", title + " room");
		v.put("begin", begin);
		v.put("end", end);
		v.put("event_id", begin);
		HostStubs.apply(RuntimeEnvironment.getApplication(), "calendar", v);
	}

	/** The rows of a RecordSet/<begin>/<end> query, each as its values joined by commas. */
	private List<String> rows(String begin, String end) {
		Cursor c = resolver.query(Uri.withAppendedPath(CalendarProvider.contentUri, begin + "/" + end),
				PROJECTION, null, null, null);
		// The cursor must expose exactly the projection's columns, in its order.
		assertEquals(Arrays.asList(PROJECTION), Arrays.asList(c.getColumnNames()));
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			rows.add(c.getString(0) + "," + c.getLong(1) + "," + c.getString(2));
		}
		c.close();
		return rows;
	}

	@Test
	public void rangeQueryGivesTheInstancesInItWithTheProjection() {
		// Early ends before 2000 and Late starts after 8000, so only Lunch falls in range.
		assertEquals(Arrays.asList("Lunch,3000,Lunch room"), rows("2000", "8000"));
	}

	@Test
	public void nonNumericBoundIsRefused() {
		for (String[] bounds : new String[][] { { "soon", "8000" }, { "2000", "later" } }) {
			try {
				rows(bounds[0], bounds[1]);
				// Reached only if the query returned; fail's AssertionError is not an
				// IllegalArgumentException, so the catch does not swallow it.
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void otherUrisGiveNull() {
		// No bounds, one bound and three segments all miss the <begin>/<end> form.
		for (String path : new String[] { "", "/2000", "/2000/8000/1" }) {
			assertNull(resolver.query(Uri.parse(CalendarProvider.contentUriString + path), PROJECTION, null, null, null));
		}
	}

	@Test
	public void writesChangeNothing() {
		Uri uri = Uri.withAppendedPath(CalendarProvider.contentUri, "0/10000");
		ContentValues v = new ContentValues();
		v.put("title", "New");
		assertNull(resolver.insert(uri, v));
		assertEquals(0, resolver.update(uri, v, null, null));
		assertEquals(0, resolver.delete(uri, null, null));
		// All three events are still returned after the write attempts.
		assertEquals(3, rows("0", "10000").size());
	}
}
