package com.sytadex.go.module.weather.bean;

/**
 * One city of the weather app with its current weather.
 */
public class CityWeather {
	private final String cityId;
	private final String cityName;
	public NowWeather nowWeather;

	public CityWeather(String cityId, String cityName, NowWeather nowWeather) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.nowWeather = nowWeather;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}
}
