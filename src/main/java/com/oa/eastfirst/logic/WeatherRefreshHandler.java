/*
 * Turns refresh ticks (what == 1) into a new weather request on the handler's thread, but only
 * while the "motification_weather" preference is true or unset; the city code comes from
 * "location_code", with an empty string when unset.
 */
package com.oa.eastfirst.logic;

import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;

class WeatherRefreshHandler extends Handler {
	final WidgetService service;
	WeatherRefreshHandler(WidgetService service) {
		super();
		this.service = service;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			boolean auto_update_toogle = DefaultPrefs.getBoolean(
					UiUtils.getContext(),
					"motification_weather", true);
			if (auto_update_toogle) {
				service.fetchWeather(DefaultPrefs.getString(service,
						"location_code", ""));
			}
			break;
		default:
			break;
		}
	}
}
