/*
 * Turns the weather JSON fetched by WeatherWidgetUpdateService into its temperature, air quality
 * and weather fields, then posts 0x9999 to the service's handler so the widget is redrawn; a null
 * response or one with no result key leaves the fields and widget untouched.
 */
package com.oa.eastfirst.service;

import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherDataCallback extends AjaxCallback<JSONObject> {
	final WeatherWidgetUpdateService service;

	WeatherDataCallback(WeatherWidgetUpdateService service) {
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
				service.airQuality = today.getString("aqi");
				int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				// Hours 7 to 17 give the day text; 06:59 (hour 6) and 18:00 (hour 18) give the
				// night text.
				if (hour > 6 && hour < 18) {
					service.weather = today.getString("weather_day");
				} else {
					service.weather = today.getString("weather_night");
				}
				service.handler.sendEmptyMessage(0x9999);
				Log.e("zb", "service_start");
			}
		} catch (JSONException e) {
			// The widget is redrawn anyway, with the fields assigned before the missing key
			// updated and the rest keeping earlier values.
			service.handler.sendEmptyMessage(0x9999);
			e.printStackTrace();
		}
	}
}
