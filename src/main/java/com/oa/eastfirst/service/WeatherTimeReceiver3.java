package com.oa.eastfirst.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the 4x2 time and date through the static updateWidget on each broadcast.
 */
class WeatherTimeReceiver3 extends BroadcastReceiver {
	final WeatherWidgetUpdateService3 service;

	WeatherTimeReceiver3(WeatherWidgetUpdateService3 service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WeatherWidgetUpdateService3.updateWidget(context);
	}
}
