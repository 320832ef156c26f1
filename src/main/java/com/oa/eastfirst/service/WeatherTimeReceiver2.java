package com.oa.eastfirst.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the 2x2 clock through the static updateWidget on each broadcast.
 */
class WeatherTimeReceiver2 extends BroadcastReceiver {
	final WeatherWidgetUpdateService2 service;

	WeatherTimeReceiver2(WeatherWidgetUpdateService2 service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WeatherWidgetUpdateService2.updateWidget(context);
	}
}
