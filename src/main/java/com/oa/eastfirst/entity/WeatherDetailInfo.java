/*
 * Holds one weather record as plain get/set pairs, every field a String except weatherIcon, which
 * is an int. The same type serves a day, an hour or a warning, so each caller fills only the
 * fields it needs and the rest stay null (0 for weatherIcon). The days strip reads week, date,
 * weatherIcon, weather, temp_day, temp_night and wind_direction from each object, in that order,
 * one column per object.
 */
package com.oa.eastfirst.entity;

import java.io.Serializable;

/**
 * One day's, hour's or warning's weather as the weather page parses it.
 */
public class WeatherDetailInfo implements Serializable {

	/**
	 * Fixed at 1L so serialized copies stay readable after fields are added or dropped; Java
	 * serialization then leaves fields missing from the stream at their defaults instead of
	 * failing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The days strip shows week above date at the top of each column.
	 */
	private String cityName;
	private String date;
	private String week;
	private String time;
	private String guess;
	private String humidity;
	private String aqi;
	private String aqi_level;
	private String aqi_info;
	private String alert_type;
	private String alert_title;
	private String alert_time;
	private String alert_info;
	private String type;
	private String level;
	private String temp;
	/**
	 * temp_day and temp_night become the high and low lines of the days strip with "°" appended,
	 * so they should hold the bare value: "28" shows as "28°", and an unset one shows as "null°".
	 */
	private String temp_day;
	private String temp_night;
	/**
	 * temp, temperature, weather_day and weather_night are not read by the days strip, which shows
	 * weather and the two temp_ fields instead.
	 */
	private String temperature;
	private String weather;
	private String weather_day;
	private String weather_night;
	/**
	 * wind_direction is the only wind field the days strip shows; it shows neither wind_strength
	 * nor wind_level.
	 */
	private String wind_direction;
	private String wind_strength;
	private String wind_level;
	private String rain;
	private String advice;
	private String dressing_index;
	private String dressing_advice;
	/**
	 * Each _index field pairs with the _advice field after it (dressing, uv, cold, exercise,
	 * washcar, shine); the days strip reads none of them.
	 */
	private String uv_index;
	private String uv_advice;
	private String cold_index;
	private String cold_advice;
	private String exercise_index;
	private String exercise_advice;
	private String washcar_index;
	private String washcar_advice;
	/**
	 * The getter and setter keep the same shine_inedx spelling, so callers must use getShine_inedx
	 * and setShine_inedx.
	 */
	private String shine_inedx;
	private String shine_advice;
	/**
	 * A drawable resource id, not a string: the days strip passes it straight to
	 * ImageView.setImageResource, so it must name an image resource, and it stays 0 until
	 * setWeatherIcon is called.
	 */
	private int weatherIcon;


	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getGuess() {
		return guess;
	}

	public void setGuess(String guess) {
		this.guess = guess;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getAqi_level() {
		return aqi_level;
	}

	public void setAqi_level(String aqi_level) {
		this.aqi_level = aqi_level;
	}

	public String getAqi_info() {
		return aqi_info;
	}

	public void setAqi_info(String aqi_info) {
		this.aqi_info = aqi_info;
	}

	public String getAlert_type() {
		return alert_type;
	}

	public void setAlert_type(String alert_type) {
		this.alert_type = alert_type;
	}

	public String getAlert_title() {
		return alert_title;
	}

	public void setAlert_title(String alert_title) {
		this.alert_title = alert_title;
	}

	public String getAlert_time() {
		return alert_time;
	}

	public void setAlert_time(String alert_time) {
		this.alert_time = alert_time;
	}

	public String getAlert_info() {
		return alert_info;
	}

	public void setAlert_info(String alert_info) {
		this.alert_info = alert_info;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getTemp_day() {
		return temp_day;
	}

	public void setTemp_day(String temp_day) {
		this.temp_day = temp_day;
	}

	public String getTemp_night() {
		return temp_night;
	}

	public void setTemp_night(String temp_night) {
		this.temp_night = temp_night;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWeather_day() {
		return weather_day;
	}

	public void setWeather_day(String weather_day) {
		this.weather_day = weather_day;
	}

	public String getWeather_night() {
		return weather_night;
	}

	public void setWeather_night(String weather_night) {
		this.weather_night = weather_night;
	}

	public String getWind_direction() {
		return wind_direction;
	}

	public void setWind_direction(String wind_direction) {
		this.wind_direction = wind_direction;
	}

	public String getWind_strength() {
		return wind_strength;
	}

	public void setWind_strength(String wind_strength) {
		this.wind_strength = wind_strength;
	}

	public String getWind_level() {
		return wind_level;
	}

	public void setWind_level(String wind_level) {
		this.wind_level = wind_level;
	}

	public String getRain() {
		return rain;
	}

	public void setRain(String rain) {
		this.rain = rain;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getDressing_index() {
		return dressing_index;
	}

	public void setDressing_index(String dressing_index) {
		this.dressing_index = dressing_index;
	}

	public String getDressing_advice() {
		return dressing_advice;
	}

	public void setDressing_advice(String dressing_advice) {
		this.dressing_advice = dressing_advice;
	}

	public String getUv_index() {
		return uv_index;
	}

	public void setUv_index(String uv_index) {
		this.uv_index = uv_index;
	}

	public String getUv_advice() {
		return uv_advice;
	}

	public void setUv_advice(String uv_advice) {
		this.uv_advice = uv_advice;
	}

	public String getCold_index() {
		return cold_index;
	}

	public void setCold_index(String cold_index) {
		this.cold_index = cold_index;
	}

	public String getCold_advice() {
		return cold_advice;
	}

	public void setCold_advice(String cold_advice) {
		this.cold_advice = cold_advice;
	}

	public String getExercise_index() {
		return exercise_index;
	}

	public void setExercise_index(String exercise_index) {
		this.exercise_index = exercise_index;
	}

	public String getExercise_advice() {
		return exercise_advice;
	}

	public void setExercise_advice(String exercise_advice) {
		this.exercise_advice = exercise_advice;
	}

	public String getWashcar_index() {
		return washcar_index;
	}

	public void setWashcar_index(String washcar_index) {
		this.washcar_index = washcar_index;
	}

	public String getWashcar_advice() {
		return washcar_advice;
	}

	public void setWashcar_advice(String washcar_advice) {
		this.washcar_advice = washcar_advice;
	}

	public String getShine_inedx() {
		return shine_inedx;
	}

	public void setShine_inedx(String shine_inedx) {
		this.shine_inedx = shine_inedx;
	}

	public String getShine_advice() {
		return shine_advice;
	}

	public void setShine_advice(String shine_advice) {
		this.shine_advice = shine_advice;
	}

	public int getWeatherIcon() {
		return weatherIcon;
	}

	/**
	 * Takes the id as an int so the days strip can hand it to setImageResource without parsing.
	 */
	public void setWeatherIcon(int weatherIcon) {
		this.weatherIcon = weatherIcon;
	}
}
