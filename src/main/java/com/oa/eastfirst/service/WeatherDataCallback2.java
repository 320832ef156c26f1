/*
 * Parses the weather JSON requested by WeatherWidgetUpdateService2, storing today's temperature
 * with a degree sign and the day or night weather text in the service, then posting 0x9999 to its
 * handler to redraw the 2x2 widget; a null response or one without result does nothing.
 */
package com.oa.eastfirst.service;

import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherDataCallback2 extends AjaxCallback<JSONObject> {
	final WeatherWidgetUpdateService2 service;

	WeatherDataCallback2(WeatherWidgetUpdateService2 service) {
		this.service = service;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		parseResponse(url, json, status);
	}

	public void parseResponse(String url, JSONObject response,
			AjaxStatus status) {
		super.callback(url, response, status);
		try {
			if (response != null && response.opt("result") != null) {
				JSONObject result = response.getJSONObject("result");
				JSONObject today = result.getJSONObject("today");
				service.temperature = today.getString("temp") + "°";
				int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				// Hour 7 up to hour 17 selects weather_day; at 06:59 or 18:00 weather_night is
				// read.
				if (hour > 6 && hour < 18) {
					service.weather = today.getString("weather_day");
				} else {
					service.weather = today.getString("weather_night");
				}
				service.handler.sendEmptyMessage(0x9999);
				Log.e("zb", "service_start");
			}
		} catch (JSONException e) {
			// A missing key still triggers a redraw with whatever fields were assigned before it.
			service.handler.sendEmptyMessage(0x9999);
			e.printStackTrace();
		}
	}
}
