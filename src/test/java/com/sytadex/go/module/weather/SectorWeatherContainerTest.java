/*
 * Robolectric tests for the weather fan: what its detail view shows for selected, unselected,
 * missing and stale cities in both units, its refresh on the update broadcast and the minute tick,
 * where a tap leads with and without the weather app, and its release on destroy. setUp installs
 * the data providers before each test. city() and unit() write rows through HostStubs.apply, and
 * install() registers the weather app; all of this comes before open() builds the Panel that reads
 * them. assertShows checks the texts, their layout and the single drawn icon.
 */
package com.sytadex.go.module.weather;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.sytadex.go.launcher.superwidget.sector.util.ImageUtils;
import com.sytadex.go.module.weather.manager.WeatherDataManager;
import com.sytadex.go.module.weather.weatherUtil.GoWeatherUtils;
import com.sytadex.stubs.Drawn;
import com.sytadex.stubs.HostLauncher;
import com.sytadex.stubs.HostStubs;
import com.sytadex.stubs.Panel;
import com.sytadex.stubs.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectorWeatherContainerTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private Panel panel;

	@Before
	public void setUp() throws Exception {
		HostStubs.installProviders();
	}

	private void install() {
		// Registers the weather app's package, so the fan treats the app as installed.
		HostStubs.installApp(ctx, GoWeatherUtils.PACKAGE_NAME, "Weather");
	}

	/** A city at 21.4 C now, 17.6 low, 25.2 high, in the day or night by the real clock. */
	private void city(String id, String name, int selected, String description, int type, boolean day, long updated) {
		// Sunrise and sunset are chosen against the current hour: a day city gets a span that
		// holds the hour, and a night city gets one that leaves it out. At 9:00 a day city gets
		// 00:00 to 12:30, and a night city gets 13:00 to 23:00.
		boolean am = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
		String[] sun = day ? (am ? new String[] { "00:00", "12:30" } : new String[] { "11:30", "24:00" })
				: (am ? new String[] { "13:00", "23:00" } : new String[] { "01:00", "11:00" });
		ContentValues v = new ContentValues();
		v.put("city_id", id);
		v.put("city_name", name);
		v.put("selected", selected);
		v.put("now_temp", 21.4f);
		v.put("low_temp", 17.6f);
		v.put("high_temp", 25.2f);
		v.put("description", description);
		v.put("weather_type", type);
		v.put("sunrise", sun[0]);
		v.put("sunset", sun[1]);
		// An update_time of -10000 is used below to give a city no data.
		v.put("update_time", updated);
		HostStubs.apply(ctx, "city", v);
	}

	private void unit(int unit) {
		ContentValues v = new ContentValues();
		v.put("temperature_unit", unit);
		// The tests use 1 for Celsius and 2 for Fahrenheit.
		HostStubs.apply(ctx, "weather", v);
	}

	private View open() throws InterruptedException {
		panel = Panel.open();
		return panel.fan(SectorWeatherContainer.class);
	}

	private static View detail(View fan) {
		// 256 is the id of the fan's detail view.
		return fan.findViewById(256);
	}

	/** Checks the texts the fan draws, none cut or over another, and that its one bitmap is the named drawable. */
	private void assertShows(View fan, String icon, String... texts) {
		View detail = detail(fan);
		// The texts must match in order, not just as a set.
		assertEquals(Arrays.asList(texts), ScreenText.of(detail));
		Drawn.of(detail).assertTextsApartAndWhole();
		final List<Bitmap> drawn = new ArrayList<Bitmap>();
		// The canvas is backed by a bitmap the size of the view, so other draw calls have a
		// target; only drawBitmap calls are recorded.
		detail.draw(new Canvas(Bitmap.createBitmap(detail.getWidth(), detail.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(bitmap);
			}
		});
		assertEquals(1, drawn.size());
		// sameAs compares pixels, so the icon must be exactly the named drawable.
		assertTrue(icon, drawn.get(0).sameAs(ImageUtils.loadDrawable(ctx, icon)));
	}

	@Test
	public void showsTheSelectedCityInCelsius() throws Exception {
		install();
		unit(1);
		city("101", "Springfield", 0, "Cloudy", 3, false, System.currentTimeMillis());
		city("102", "Shelbyville", 1, "Sunny", 2, true, System.currentTimeMillis());
		// The selected city wins, and 21.4, 17.6 and 25.2 round to 21, 18 and 25.
		assertShows(open(), "weather_sunny_day", "21℃", "Shelbyville", "18℃/25℃", " Sunny");
	}

	@Test
	public void fahrenheitAtNightAndNoSelectionShowsTheFirstCity() throws Exception {
		install();
		unit(2);
		city("101", "Springfield", 0, "Cloudy", 3, false, System.currentTimeMillis());
		city("102", "Shelbyville", 0, "Sunny", 2, true, System.currentTimeMillis());
		// 21.4 C is 70.52 F, 17.6 C is 63.68 F and 25.2 C is 77.36 F, shown rounded as 71, 64 and
		// 77.
		assertShows(open(), "weather_cloudy_night", "71℉", "Springfield", "64℉/77℉", " Cloudy");
	}

	@Test
	public void noCityShowsTheNoCityTexts() throws Exception {
		install();
		// There are no city rows at all.
		assertShows(open(), "weather_na", "--", "No city", "No weather");
	}

	@Test
	public void cityWithoutDataShowsTheNoDataTexts() throws Exception {
		install();
		city("101", "Springfield", 1, "Sunny", 2, true, -10000);
		// The city name still shows when its data is missing.
		assertShows(open(), "weather_na", "--", "Springfield", "No", "weather");
	}

	@Test
	public void refreshesOnTheUpdateBroadcastAndTheMinuteTick() throws Exception {
		install();
		city("101", "Springfield", 1, "Sunny", 2, true, System.currentTimeMillis());
		View fan = open();
		// A new selected city is written after opening, so only a reread can show it.
		city("102", "Shelbyville", 1, "Sunny", 2, true, System.currentTimeMillis());
		ctx.sendBroadcast(new Intent("com.sytadex.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA"));
		HostLauncher.settle();
		assertTrue(ScreenText.of(detail(fan)).contains("Shelbyville"));
		city("103", "Ogdenville", 1, "Sunny", 2, true, System.currentTimeMillis());
		ctx.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		HostLauncher.settle();
		assertTrue(ScreenText.of(detail(fan)).contains("Ogdenville"));
	}

	@Test
	public void withoutTheAppATapOpensTheStoreAndAnInstallShowsTheWeather() throws Exception {
		View fan = open();
		// Without the app, the fan shows the download prompt and its icon.
		assertShows(fan, "download_go_weather", "Weather", "Please download the weather app");
		panel.tap(fan, fan.getWidth() / 3f, fan.getHeight() / 2f);
		Intent started = shadowOf(panel.activity).getNextStartedActivity();
		// With no market handler, the store page opens over https.
		assertEquals("https://play.google.com/store/apps/details?id=com.sytadex.go.weatherex", started.getDataString());
		ComponentName market = HostStubs.installApp(ctx, "com.android.vending", "Market");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		// Once an activity handles the market scheme, the tap uses a market Uri instead.
		shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(market, filter);
		panel.tap(fan, fan.getWidth() / 3f, fan.getHeight() / 2f);
		started = shadowOf(panel.activity).getNextStartedActivity();
		assertEquals("market://details?id=com.sytadex.go.weatherex", started.getDataString());
		// Back from the store with the app installed: the next resume reads its data.
		install();
		city("101", "Springfield", 1, "Sunny", 2, true, System.currentTimeMillis());
		// Pausing and resuming the panel's activity makes the fan read the newly installed app's
		// data.
		panel.controller.pause().resume();
		HostLauncher.settle();
		assertTrue(ScreenText.of(detail(fan)).contains("Springfield"));
	}

	@Test
	public void withTheAppATapOpensIt() throws Exception {
		install();
		View fan = open();
		panel.tap(fan, fan.getWidth() / 3f, fan.getHeight() / 2f);
		Intent started = shadowOf(panel.activity).getNextStartedActivity();
		// With the app installed, the tap launches its Main activity.
		assertEquals(GoWeatherUtils.PACKAGE_NAME + ".Main", started.getComponent().getClassName());
	}

	@Test
	public void destroyReleasesTheManagerAndTheReceiver() throws Exception {
		install();
		open();
		WeatherDataManager manager = WeatherDataManager.getInstance(ctx);
		// While the fan is open, exactly one WeatherUpdateReceiver is registered.
		assertEquals(1, weatherReceivers());
		panel.controller.pause().stop().destroy();
		assertEquals(0, weatherReceivers());
		// After destroy, getInstance yields a new manager, so the old instance is no longer held
		// as the singleton.
		assertNotSame(manager, WeatherDataManager.getInstance(ctx));
	}

	/**
	 * Counts WeatherUpdateReceiver instances among the application's registered receivers.
	 */
	private static int weatherReceivers() {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			n += w.getBroadcastReceiver() instanceof WeatherUpdateReceiver ? 1 : 0;
		}
		return n;
	}
}
