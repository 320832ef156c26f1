package com.oa.eastfirst.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the clock through the static updateWidget for each matching broadcast.
 */
class WeatherTimeReceiver extends BroadcastReceiver {
	final WeatherWidgetUpdateService service;

	WeatherTimeReceiver(WeatherWidgetUpdateService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WeatherWidgetUpdateService.updateWidget(context);
	}
}
