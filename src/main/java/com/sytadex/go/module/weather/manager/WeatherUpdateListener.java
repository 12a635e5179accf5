package com.sytadex.go.module.weather.manager;

/**
 * Told on the UI thread when WeatherDataManager has read the weather app's data again.
 */
public interface WeatherUpdateListener {
	void onWeatherUpdated();
}
