/*
 * Receives the AQuery JSON response for a weather request, copies the fields under result.today
 * into the service's shared weatherInfo, and then has the service redraw its notification.
 */
package com.oa.eastfirst.logic;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.util.WeatherTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据回调
 * 
 */
class WeatherAjaxCallback extends AjaxCallback {
	final WidgetService widgetService;
	WeatherAjaxCallback(WidgetService widgetService) {
		super();
		this.widgetService = widgetService;
	}
	@Override
	public void callback(String url, Object json, AjaxStatus status) {
		// The cast relies on the request being made with JSONObject.class, as
		// WidgetService.fetchWeather does.
		parseWeather(url, (JSONObject) json, status);
	}
	
	public void parseWeather(String url, JSONObject json, AjaxStatus status) {
		// 请求失败时没有数据
		if (json == null) {
			// A failed request leaves weatherInfo and the current notification as they were.
			return;
		}
		try {
			JSONObject resultJsonObject = json.getJSONObject("result");
			JSONObject todayJsonObject = resultJsonObject.getJSONObject("today");
			widgetService.weatherInfo.setCityName(todayJsonObject.getString("city"));
			widgetService.weatherInfo.setAqi_level(todayJsonObject.getString("aqi_level"));
			widgetService.weatherInfo.setAqi_info(todayJsonObject.getString("aqi_info"));
			// Example: a temp of "25" is stored as "25°".
			widgetService.weatherInfo.setTemp(todayJsonObject.getString("temp") + "°");
			String weatherDay = todayJsonObject.getString("weather_day");
			widgetService.weatherInfo.setWeather_day(weatherDay);
			widgetService.weatherInfo.setTime(todayJsonObject.getString("time"));
			widgetService.weatherInfo.setWeatherIcon(WeatherTask.getDayBackground(weatherDay));
			// Reached only when every read above succeeded; a missing key throws JSONException
			// first, so fields set before it stay updated but no notification is shown.
			widgetService.showNotification();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
