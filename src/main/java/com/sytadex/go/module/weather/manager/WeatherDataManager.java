package com.sytadex.go.module.weather.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sytadex.go.launcher.superwidget.util.LogUtils;
import com.sytadex.go.module.weather.bean.CityWeather;
import com.sytadex.go.module.weather.bean.NowWeather;
import com.sytadex.go.module.weather.bean.WeatherSettings;
import com.sytadex.go.module.weather.weatherUtil.GoWeatherUtils;
import com.sytadex.utils.components.ListenerRegistry;

import java.util.ArrayList;

/**
 * The shared copy of the weather app's data. requestWeatherData reads it through the weather
 * app's provider off the UI thread, then tells the listeners on the UI thread.
 * <p>
 * The provider's contract: content://AUTHORITY/cities, one row a city with the columns city_id,
 * city_name, selected (1 for the city the user chose), now_temp, low_temp, high_temp (Celsius),
 * description, weather_type, sunrise, sunset ("HH:mm") and update_time (ms, -10000 for no data);
 * content://AUTHORITY/settings, whose last row holds temperature_unit (1 C, 2 F).
 */
public class WeatherDataManager {
	public static final Uri CITIES_URI = Uri.parse("content://" + GoWeatherUtils.AUTHORITY + "/cities");
	public static final Uri SETTINGS_URI = Uri.parse("content://" + GoWeatherUtils.AUTHORITY + "/settings");

	private static final String TAG = "WeatherDataManager";
	private static WeatherDataManager instance;

	private final Context context;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private ListenerRegistry listeners = new ListenerRegistry();
	private ArrayList<CityWeather> weatherList = new ArrayList<CityWeather>();
	private String currentCityId;
	private WeatherSettings weatherSettings;

	private WeatherDataManager(Context context) {
		this.context = context;
	}

	public static synchronized WeatherDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new WeatherDataManager(context.getApplicationContext());
		}
		return instance;
	}

	public static synchronized void destroyInstance() {
		instance = null;
	}

	public void registerListener(WeatherUpdateListener listener) {
		listeners.addListener(listener);
	}

	/** Drops every listener, so a read still running tells no one. */
	public void cleanUp() {
		listeners = new ListenerRegistry();
	}

	public ArrayList<CityWeather> getWeatherList() {
		return weatherList;
	}

	/** The id of the city the user selected, or null when none is. */
	public String getCurrentCityId() {
		return currentCityId;
	}

	/** The weather app's settings, or null when it has none. */
	public WeatherSettings getWeatherSettings() {
		return weatherSettings;
	}

	public void requestWeatherData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadWeatherData();
			}
		}, TAG).start();
	}

	private void loadWeatherData() {
		ContentResolver resolver = context.getContentResolver();
		final ArrayList<CityWeather> cities = new ArrayList<CityWeather>();
		String selected = null;
		WeatherSettings settings = null;
		Cursor cursor = null;
		try {
			cursor = resolver.query(CITIES_URI, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				NowWeather now = new NowWeather(getLong(cursor, "update_time"), getFloat(cursor, "now_temp"),
						getFloat(cursor, "low_temp"), getFloat(cursor, "high_temp"), getString(cursor, "description"),
						(int) getLong(cursor, "weather_type"), getString(cursor, "sunrise"), getString(cursor, "sunset"));
				CityWeather city = new CityWeather(getString(cursor, "city_id"), getString(cursor, "city_name"), now);
				cities.add(city);
				if (getLong(cursor, "selected") == 1) {
					selected = city.getCityId();
				}
			}
			close(cursor);
			cursor = resolver.query(SETTINGS_URI, null, null, null, null);
			if (cursor != null && cursor.moveToLast()) {
				settings = new WeatherSettings();
				settings.temperatureUnit = (int) getLong(cursor, "temperature_unit");
			}
		} catch (Exception e) {
			LogUtils.logError(TAG, e);
		} finally {
			close(cursor);
		}
		final String cityId = selected;
		final WeatherSettings newSettings = settings;
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				weatherList = cities;
				currentCityId = cityId;
				weatherSettings = newSettings;
				for (Object listener : listeners.getListeners()) {
					((WeatherUpdateListener) listener).onWeatherUpdated();
				}
			}
		});
	}

	private static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	private static long getLong(Cursor cursor, String column) {
		return cursor.getLong(cursor.getColumnIndexOrThrow(column));
	}

	private static float getFloat(Cursor cursor, String column) {
		return cursor.getFloat(cursor.getColumnIndexOrThrow(column));
	}

	private static void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}
