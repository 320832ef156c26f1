package com.oa.eastfirst.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the 2x2 clock on each broadcast, with the weather once it is known.
 */
class WeatherTimeReceiver2 extends BroadcastReceiver {
	final WeatherWidgetUpdateService2 service;

	WeatherTimeReceiver2(WeatherWidgetUpdateService2 service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Once the weather is known the whole widget is redrawn, so the tick keeps it.
		if (service.temperature != null) {
			service.refreshViews();
		} else {
			WeatherWidgetUpdateService2.updateWidget(context);
		}
	}
}
