package com.oa.eastfirst.util;

/**
 * One day of weather from WeatherTask's reply (parseWeather fills it), shown by WeatherCardView.
 */
public class WeatherInfo {
	public String city;
	public String date;
	public String weather;
	public String temperature;
	public String windDirection;
	public String windForce;
	public String icon;
	public int background;
	public String airDescribe;
	public String address;
	public int weatherIcon;
}
