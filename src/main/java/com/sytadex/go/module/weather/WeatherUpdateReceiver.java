package com.sytadex.go.module.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the weather app's update broadcast or a minute tick, asks the weather view to read the data
 * again.
 */
class WeatherUpdateReceiver extends BroadcastReceiver {
	private final SectorWeatherDetailView view;

	WeatherUpdateReceiver(SectorWeatherDetailView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		view.handler.sendEmptyMessage(WeatherRefreshHandler.MSG_REFRESH);
	}
}
