package com.sytadex.go.module.weather.bean;

/**
 * The weather app's display settings.
 */
public class WeatherSettings {
	/** 1 for Celsius, 2 for Fahrenheit. */
	public int temperatureUnit = 1;
}
