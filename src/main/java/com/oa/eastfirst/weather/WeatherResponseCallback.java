/*
 * Parses the weather response for AlarmWakeController. Fields of result.today are copied into the
 * controller's shared weatherInfo, including a combined temperature range and weather text. The
 * future and today_24 arrays are then read entry by entry. Only when every key is present does it
 * send message 65670 to the controller's handler, which speaks the forecast. A null response or a
 * JSONException only schedules the release of the locks.
 */
package com.oa.eastfirst.weather;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.WeatherTask;
import com.soltetro.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WeatherResponseCallback extends AjaxCallback
{
  final AlarmWakeController controller;

  WeatherResponseCallback(AlarmWakeController controller)
  {
    this.controller = controller;
  }

  @Override
  public void callback(String url, Object object, AjaxStatus status)
  {
    // The cast matches the JSONObject result type that fetchWeather requests.
    parseWeather(url, (JSONObject)object, status);
  }

  public void parseWeather(String url, JSONObject json, AjaxStatus status)
  {
    super.callback(url, json, status);
    if (json == null)
    {
      // A failed request arrives as null: nothing is spoken, but the locks are still released
      // after the delay.
      this.controller.scheduleRelease();
      return;
    }
    try
    {
      // Any missing key throws a JSONException, which skips the announcement; the locks are then
      // still scheduled for release.
      JSONObject result = json.getJSONObject("result");
      JSONObject today = result.getJSONObject("today");
      // Values are written straight into the shared weatherInfo, so a parse that fails partway
      // leaves a mix of new and earlier values.
      this.controller.weatherInfo.setCityName(today.getString("city"));
      this.controller.weatherInfo.setDate(today.getString("date_y"));
      this.controller.weatherInfo.setWeek(today.getString("week"));
      this.controller.weatherInfo.setTime(today.getString("time"));
      this.controller.weatherInfo.setGuess(today.getString("guess"));
      this.controller.weatherInfo.setAqi_level(today.getString("aqi_level"));
      this.controller.weatherInfo.setAqi_info(today.getString("aqi_info"));
      this.controller.weatherInfo.setTemp(today.getString("temp"));
      this.controller.weatherInfo.setWind_direction(today.getString("wind_direction"));
      this.controller.weatherInfo.setWind_strength(today.getString("wind_strength"));
      this.controller.weatherInfo.setHumidity(today.getString("humidity"));
      this.controller.weatherInfo.setRain(today.getString("rain"));
      // With temp_day 25 and temp_night 18, isGreater is true and the range reads 18°~25°. With
      // non-numeric values isGreater is false and the day value comes first.
      String tempDay = today.getString("temp_day");
      this.controller.weatherInfo.setTemp_day(tempDay);
      String tempNight = today.getString("temp_night");
      this.controller.weatherInfo.setTemp_night(tempNight);
      // Lower temperature first
      if (isGreater(tempDay, tempNight))
        this.controller.weatherInfo.setTemperature(tempNight + "°~" + tempDay + "°");
      else
        this.controller.weatherInfo.setTemperature(tempDay + "°~" + tempNight + "°");
      String weatherDay = today.getString("weather_day");
      String weatherNight = today.getString("weather_night");
      this.controller.weatherInfo.setWeather_day(weatherDay);
      this.controller.weatherInfo.setWeather_night(weatherNight);
      // When day and night weather are equal, a single value is used; otherwise the change_to
      // string joins the day text to the night text.
      if (weatherDay.equals(weatherNight))
        this.controller.weatherInfo.setWeather(weatherDay);
      else
        this.controller.weatherInfo.setWeather(weatherDay + this.controller.activity.getString(R.string.change_to) + weatherNight);
      this.controller.weatherInfo.setAdvice(today.getString("advice"));
      this.controller.weatherInfo.setDressing_index(today.getString("dressing_index"));
      this.controller.weatherInfo.setDressing_advice(today.getString("dressing_advice"));
      this.controller.weatherInfo.setUv_index(today.getString("uv_index"));
      this.controller.weatherInfo.setUv_advice(today.getString("uv_advice"));
      this.controller.weatherInfo.setCold_index(today.getString("cold_index"));
      this.controller.weatherInfo.setCold_advice(today.getString("cold_advice"));
      this.controller.weatherInfo.setExercise_index(today.getString("exercise_index"));
      this.controller.weatherInfo.setExercise_advice(today.getString("exercise_advice"));
      this.controller.weatherInfo.setShine_inedx(today.getString("shine_index"));
      this.controller.weatherInfo.setShine_advice(today.getString("shine_advice"));
      this.controller.weatherInfo.setWashcar_index(today.getString("washcar_index"));
      this.controller.weatherInfo.setWashcar_advice(today.getString("washcar_advice"));
      // Each future day is built the same way and given an icon from WeatherTask; a missing key in
      // any entry throws and skips the announcement.
      JSONArray future = result.getJSONArray("future");
      for (int i = 0; i < future.length(); i++)
      {
        JSONObject day = future.getJSONObject(i);
        WeatherDetailInfo dayInfo = new WeatherDetailInfo();
        dayInfo.setTemp_day(day.getString("temp_day"));
        dayInfo.setTemp_night(day.getString("temp_night"));
        String dayWeather = day.getString("weather_day");
        dayInfo.setWeather_day(dayWeather);
        String nightWeather = day.getString("weather_night");
        dayInfo.setWeather_night(nightWeather);
        dayInfo.setWind_direction(day.getString("wind_direction"));
        dayInfo.setWind_level(day.getString("wind_level"));
        dayInfo.setDate(day.getString("date"));
        dayInfo.setWeek(day.getString("week"));
        if (dayWeather.equals(nightWeather))
          dayInfo.setWeather(dayWeather);
        else
          dayInfo.setWeather(dayWeather + this.controller.activity.getString(R.string.change_to) + nightWeather);
        dayInfo.setWeatherIcon(WeatherTask.getDayBackground(dayInfo.getWeather()));
      }
      // today_24 is required as well: if it is absent, getJSONArray throws and no message is sent.
      JSONArray hourly = result.getJSONArray("today_24");
      for (int j = 0; j < hourly.length(); j++)
      {
        JSONObject hour = hourly.getJSONObject(j);
        WeatherDetailInfo hourInfo = new WeatherDetailInfo();
        hourInfo.setTemp(hour.getString("temp"));
        hourInfo.setWeather(hour.getString("weather"));
        hourInfo.setWeatherIcon(WeatherTask.getDayBackground(hourInfo.getWeather()));
      }
      // Reached only after every read above succeeded; announceWeather then runs on the handler's
      // looper thread.
      this.controller.handler.sendEmptyMessage(65670);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      // Locks are released after the delay, and nothing is spoken.
      this.controller.scheduleRelease();
    }
  }

  /**
   * Compares as integers. If either string is not a plain integer, such as "25.5" or an empty
   * string, it returns false, so the caller lists the day value first.
   */
  private static boolean isGreater(String a, String b)
  {
    try
    {
      return Integer.parseInt(a) > Integer.parseInt(b);
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }
}
