package com.sytadex.go.module.call;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.stubs.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallListViewsTest {
	final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	int state, alpha;
	String tops = "";

	static void layout(View v) {
		v.requestLayout();
		v.measure(makeMeasureSpec(360, EXACTLY), makeMeasureSpec(400, EXACTLY));
		v.layout(0, 0, 360, 400);
	}

	class Rows extends ArrayAdapter<String> implements PinnedHeaderAdapter {
		Rows() {
			super(a, 0, new String[6]);
		}

		public View getView(int position, View old, ViewGroup parent) {
			View row = new View(a);
			row.setLayoutParams(new AbsListView.LayoutParams(-1, 100));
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
		header.setLayoutParams(new AbsListView.LayoutParams(-1, 40));
		list.setAdapter(new Rows());
		list.setHeaderView(header);
		layout(list);
		assertFalse(ScreenText.of(list).contains("HEAD"));
		state = 1;
		layout(list);
		assertEquals(255, alpha);
		assertTrue(ScreenText.of(list).contains("HEAD"));
		state = 2;
		list.setSelectionFromTop(0, -70);
		layout(list);
		assertEquals(-10, header.getTop());
		assertEquals(255 * 30 / 40, alpha);
	}

	@Test
	public void navigationIconDrawsAtItsOffsetOnlyForAlphabetSizeTwo() {
		NavigationbarIcon icon = new NavigationbarIcon(a, Robolectric.buildAttributeSet().build());
		icon.onFinishInflate();
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				tops += top + " ";
			}
		};
		icon.setIconData(3, "B", 100, 2);
		layout(icon);
		icon.draw(canvas);
		icon.setIconData(3, "B", 1000, 2);
		icon.draw(canvas);
		icon.setIconData(3, "B", 100, 1);
		icon.draw(canvas);
		assertEquals("B", ((TextView) icon.findViewById(R.id.navigation_bar_initial)).getText().toString());
		assertEquals("25.0 326.0 ", tops); // 100 - 37.5dp, then clamped to 400 - the icon's 37dp
	}
}
