package com.oa.eastfirst.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the 4x2 time and date on each broadcast, with the weather once it is known.
 */
class WeatherTimeReceiver3 extends BroadcastReceiver {
	final WeatherWidgetUpdateService3 service;

	WeatherTimeReceiver3(WeatherWidgetUpdateService3 service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Once the weather is known the whole widget is redrawn, so the tick keeps it.
		if (service.temperature != null) {
			service.refreshViews();
		} else {
			WeatherWidgetUpdateService3.updateWidget(context);
		}
	}
}
