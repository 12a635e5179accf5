package com.sytadex.go.module.weather.bean;

/**
 * A city's current weather. Temperatures are held in Celsius; a getter given unit 2 returns
 * Fahrenheit. An update time of -10000 means the city has no data yet.
 */
public class NowWeather {
	long updateTime;
	float nowTemp;
	float lowTemp;
	float highTemp;
	String weatherDescription;
	int weatherType;
	String sunrise;
	String sunset;

	public NowWeather(long updateTime, float nowTemp, float lowTemp, float highTemp,
			String weatherDescription, int weatherType, String sunrise, String sunset) {
		this.updateTime = updateTime;
		this.nowTemp = nowTemp;
		this.lowTemp = lowTemp;
		this.highTemp = highTemp;
		this.weatherDescription = weatherDescription;
		this.weatherType = weatherType;
		this.sunrise = sunrise;
		this.sunset = sunset;
	}

	private static float convert(float celsius, int unit) {
		return unit == 2 ? celsius * 9f / 5f + 32f : celsius;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public float getNowTemp(int unit) {
		return convert(nowTemp, unit);
	}

	public float getLowTemp(int unit) {
		return convert(lowTemp, unit);
	}

	public float getHighTemp(int unit) {
		return convert(highTemp, unit);
	}

	public String getWeatherDescription() {
		return weatherDescription;
	}

	/** 1 n/a, 2 sunny, 3 cloudy, 4 overcast, 5 snowy, 6 fog, 7 rainy, 8 thunderstorm. */
	public int getWeatherType() {
		return weatherType;
	}

	/** Local time of sunrise, "HH:mm". */
	public String getSunrise() {
		return sunrise;
	}

	/** Local time of sunset, "HH:mm". */
	public String getSunset() {
		return sunset;
	}
}
