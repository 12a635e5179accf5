/*
 * Robolectric tests for the call module's list widgets: a list whose header the adapter hides,
 * pins or pushes, the navigation icon's bitmap placement, the call record list's order and paging,
 * tap versus drag on a setting cell, and the setting strip's cell widths. The inner adapter and a
 * Canvas subclass write into the fields state, alpha and tops, and the assertions then read those
 * fields. layout() measures and lays out a view at a fixed 360 by 400 pixels, so positions can be
 * asserted in pixels.
 */
package com.sytadex.go.module.call;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.utils.components.data.CellData;
import com.sytadex.stubs.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallListViewsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own activity and fresh
	 * state, alpha and tops.
	 */
	final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * The adapter returns state for every position; alpha keeps the last headerAlpha the list
	 * passed to configureHeader.
	 */
	int state, alpha;
	/**
	 * Each bitmap top drawn is appended with a trailing space, so the order and values of all
	 * draws are compared as one string.
	 */
	String tops = "";

	static void layout(View v) {
		// Marking the view for layout makes a repeated measure with the same specs run again
		// instead of being skipped.
		v.requestLayout();
		v.measure(makeMeasureSpec(360, EXACTLY), makeMeasureSpec(400, EXACTLY));
		v.layout(0, 0, 360, 400);
	}

	/**
	 * Six rows of 100 px give 600 px of content in a 400 px list, which is enough for the list to
	 * scroll.
	 */
	class Rows extends ArrayAdapter<String> implements PinnedHeaderAdapter {
		Rows() {
			// Resource id 0 is never used because getView builds every row; the six null items
			// only set the count.
			super(a, 0, new String[6]);
		}

		public View getView(int position, View old, ViewGroup parent) {
			View row = new View(a);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
			return row;
		}

		public int getHeaderState(int position) {
			return state;
		}

		public void configureHeader(View header, int position, int headerAlpha) {
			alpha = headerAlpha;
		}
	}

	@Test
	public void listPinsOrPushesItsHeaderAsTheAdapterSays() {
		PinnedHeaderListView list = new PinnedHeaderListView(a);
		TextView header = new TextView(a);
		header.setText("HEAD");
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
		list.setAdapter(new Rows());
		list.setHeaderView(header);
		layout(list);
		// With state 0 the header text is not drawn.
		assertFalse(ScreenText.of(list).contains("HEAD"));
		state = 1;
		layout(list);
		assertEquals(255, alpha);
		assertTrue(ScreenText.of(list).contains("HEAD"));
		state = 2;
		list.setSelectionFromTop(0, -70);
		layout(list);
		// Row 0 now spans -70 to 30, so the 40 px header is pushed up until its bottom meets 30:
		// its top is 30 - 40 = -10.
		assertEquals(-10, header.getTop());
		// Alpha scales with the 30 of 40 header pixels still shown: 255 * 30 = 7650, and 7650 / 40
		// = 191 in integer arithmetic.
		assertEquals(255 * 30 / 40, alpha);
	}

	@Test
	public void navigationIconDrawsAtItsOffsetOnlyForAlphabetSizeTwo() {
		NavigationbarIcon icon = new NavigationbarIcon(a, Robolectric.buildAttributeSet().build());
		// The view is constructed rather than inflated, so onFinishInflate, which the framework
		// calls after inflation, is called by hand before the child lookup below.
		icon.onFinishInflate();
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				tops += top + " ";
			}
		};
		icon.setIconData(3, "B", 100, 2);
		// The icon is laid out after the first setIconData, so it has its 400 px height for the
		// later clamp; at xhdpi 1 dp is 2 px, so 37.5dp is 75 px and 37dp is 74 px.
		layout(icon);
		icon.draw(canvas);
		icon.setIconData(3, "B", 1000, 2);
		icon.draw(canvas);
		// With a last argument of 1 nothing is drawn, which is why tops holds only two values.
		icon.setIconData(3, "B", 100, 1);
		icon.draw(canvas);
		assertEquals("B", ((TextView) icon.findViewById(R.id.navigation_bar_initial)).getText().toString());
		assertEquals("25.0 326.0 ", tops); // 100 - 37.5dp, then clamped to 400 - the icon's 37dp
	}

	/**
	 * Clicks each child in order and collects the scheme-specific part of the data Uri that each
	 * click starts; a child whose click starts no activity makes getNextStartedActivity return
	 * null and fails the test.
	 */
	String numbers(ViewGroup list) {
		String numbers = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			list.getChildAt(i).performClick();
			numbers += shadowOf(a).getNextStartedActivity().getData().getSchemeSpecificPart() + " ";
		}
		return numbers;
	}

	@Test
	public void recordsAddedOneByOneStandNewestFirstAndPageOn() {
		CallRightList list = new CallRightList(a);
		list.setCallRecords(new ArrayList<CallRecord>());
		list.reloadItems();
		for (int i = 1; i <= 4; i++) {
			list.addCallRecord(new CallRecord(i, null, "555010" + i));
		}
		// Four records added to an empty list fill two screens of the list's scroller.
		assertEquals(2, list.getScroller().getScreenCount());
		String shown = numbers(list);
		assertEquals("5550104 5550103 5550102 5550101 ", shown);
		// A full reload must give the same order as the one-by-one adds.
		list.reloadItems();
		assertEquals(shown, numbers(list));
	}

	void touch(View v, int action, float x) {
		// Builds a one-pointer event at y 10 with down time 0; it is recycled after dispatch
		// because obtain takes it from a shared pool.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void settingCellActsOnATapButNotOnADrag() {
		CallCellSettingItem cell = new CallCellSettingItem(a);
		int[] clicks = { 0 };
		cell.setOnClickListener(v -> clicks[0]++);
		touch(cell, MotionEvent.ACTION_DOWN, 10);
		touch(cell, MotionEvent.ACTION_UP, 10);
		assertEquals(1, clicks[0]);
		touch(cell, MotionEvent.ACTION_DOWN, 10);
		// A 190 px move between down and up turns the gesture into a drag, so the click count
		// stays at 1.
		touch(cell, MotionEvent.ACTION_MOVE, 200);
		touch(cell, MotionEvent.ACTION_UP, 200);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void settingCellsKeepTheirWidthBesideTheTip() {
		CallSettingView strip = new CallSettingView(a, Robolectric.buildAttributeSet().build());
		strip.setSize(100, 100);
		ArrayList<CellData> cells = new ArrayList<CellData>();
		for (int id : new int[] { 769, 771 }) {
			CellData data = new CellData();
			data.id = id;
			data.tag = new CellTag();
			cells.add(data);
		}
		// Cells 769 and 771 go in; setItems places a view with id 770 between them, and both cells
		// keep the 100 px width set by setSize.
		strip.setItems(cells);
		assertEquals(770, strip.getChildAt(1).getId());
		assertEquals(100, strip.getChildAt(0).getLayoutParams().width);
		assertEquals(100, strip.getChildAt(2).getLayoutParams().width);
	}
}
