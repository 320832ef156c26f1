package com.oa.eastfirst.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the clock for each matching broadcast, with the weather once it is known.
 */
class WeatherTimeReceiver extends BroadcastReceiver {
	final WeatherWidgetUpdateService service;

	WeatherTimeReceiver(WeatherWidgetUpdateService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Once the weather is known the whole widget is redrawn, so the tick keeps it.
		if (service.temperature != null) {
			service.refreshViews();
		} else {
			WeatherWidgetUpdateService.updateWidget(context);
		}
	}
}
