/*
 * Parses the weather JSON requested by WeatherWidgetUpdateService3 into its temperature, weather,
 * air quality and air quality text fields, then posts 0x9999 to the service's handler so the 4x2
 * widget is redrawn; null responses or ones lacking result change nothing.
 */
package com.oa.eastfirst.service;

import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherDataCallback3 extends AjaxCallback<JSONObject> {
	final WeatherWidgetUpdateService3 service;

	WeatherDataCallback3(WeatherWidgetUpdateService3 service) {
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
				// Only hours 7 to 17 count as day: 06:59 is hour 6 and 18:00 is hour 18, both
				// reading weather_night.
				if (hour > 6 && hour < 18) {
					service.weather = today.getString("weather_day");
				} else {
					service.weather = today.getString("weather_night");
				}
				// Read after temperature and weather, so a missing aqi key still leaves those two
				// updated before the redraw below.
				service.airQuality = today.getString("aqi");
				service.airQualityInfo = today.getString("aqi_info");
				service.handler.sendEmptyMessage(0x9999);
				Log.e("zb", "service_start");
			}
		} catch (JSONException e) {
			service.handler.sendEmptyMessage(0x9999);
			e.printStackTrace();
		}
	}
}
