package com.sytadex.go.module.weather;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs the weather view's data requests on the thread that built the view.
 */
class WeatherRefreshHandler extends Handler {
	/** Asks the view to request the weather data again. */
	static final int MSG_REFRESH = 1;

	private final WeakReference<SectorWeatherDetailView> view;

	WeatherRefreshHandler(SectorWeatherDetailView view) {
		super(Looper.myLooper());
		this.view = new WeakReference<SectorWeatherDetailView>(view);
	}

	@Override
	public void handleMessage(Message msg) {
		SectorWeatherDetailView detail = view.get();
		if (msg.what == MSG_REFRESH && detail != null) {
			detail.requestWeather();
		}
	}
}
