/*
 * Parses the weather JSON loaded for the home page into the manager's shared state, then signals
 * the manager's handler. Today's fields fill the manager's weatherInfo, and the day and night
 * values are merged into a temperature range and a weather text. Each "future" entry becomes a
 * WeatherDetailInfo in weatherInfoList. Each "today_24" entry becomes one in weatherInfos. The
 * handler is signalled only after everything parses.
 */
package com.oa.eastfirst.view;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.WeatherTask;
import com.soltetro.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WeatherDataCallback extends AjaxCallback {
    final HomeViewManager manager;

    WeatherDataCallback(HomeViewManager hvm) {
        super();
        manager = hvm;
    }

    @Override
    public void callback(String url, Object json, AjaxStatus status) {
        // The result is cast to JSONObject, so callers must request a JSON object result.
        onWeatherLoaded(url,(JSONObject)json,status);
    }

    /**
     * Both lists are cleared before parsing, so a JSONException partway leaves them partly filled
     * and the handler is not signalled.
     */
    public void onWeatherLoaded(String url, JSONObject json, AjaxStatus status){
        // The base callback runs first, even when json is null.
        super.callback(url, json, status);
        // A null result returns before any clearing, so the previous data stays in place.
        if (json == null) {
            return;
        }
        try {
            manager.weatherInfoList.clear();
            manager.weatherInfos.clear();
            //刷新当前对象
            JSONObject result = json.getJSONObject("result");
            JSONObject today = result.getJSONObject("today");

            manager.weatherInfo.setCityName(today.getString("city"));
            manager.weatherInfo.setDate(today.getString("date_y"));
            manager.weatherInfo.setWeek(today.getString("week"));
            manager.weatherInfo.setTime(today.getString("time"));
            manager.weatherInfo.setGuess(today.getString("guess"));
            manager.weatherInfo.setAqi_level(today.getString("aqi_level"));
            manager.weatherInfo.setAqi_info(today.getString("aqi_info"));
            manager.weatherInfo.setTemp(today.getString("temp"));
            manager.weatherInfo.setWind_direction(today.getString("wind_direction"));
            manager.weatherInfo.setWind_strength(today.getString("wind_strength"));
            manager.weatherInfo.setHumidity(today.getString("humidity"));
            manager.weatherInfo.setRain(today.getString("rain"));
            String temp_day = today.getString("temp_day");
            manager.weatherInfo.setTemp_day(temp_day);
            String temp_night = today.getString("temp_night");
            manager.weatherInfo.setTemp_night(temp_night);
            // Orders the range low to high: day "28" and night "20" give "20°~28°". A non-numeric
            // value keeps the day~night order.
            if (isGreater(temp_day, temp_night))
            {
                manager.weatherInfo.setTemperature(temp_night+"°~"+temp_day+"°");
            }
            else
            {
                manager.weatherInfo.setTemperature(temp_day+"°~"+temp_night+"°");
            }
            String weather_day = today.getString("weather_day");
            String weather_night = today.getString("weather_night");
            manager.weatherInfo.setWeather_day(weather_day);
            manager.weatherInfo.setWeather_night(weather_night);
            // Equal day and night weather gives one word. Otherwise the app's change_to string
            // joins them, so "Sunny" and "Rain" read as "Sunny" + change_to + "Rain".
            if (weather_day.equals(weather_night))
            {
                manager.weatherInfo.setWeather(weather_day);
            }
            else
            {
                manager.weatherInfo.setWeather(weather_day+manager.mainActivity.getString(R.string.change_to)+weather_night);
            }
            manager.weatherInfo.setAdvice(today.getString("advice"));
            manager.weatherInfo.setDressing_index(today.getString("dressing_index"));
            manager.weatherInfo.setDressing_advice(today.getString("dressing_advice"));
            manager.weatherInfo.setUv_index(today.getString("uv_index"));
            manager.weatherInfo.setUv_advice(today.getString("uv_advice"));
            manager.weatherInfo.setCold_index(today.getString("cold_index"));
            manager.weatherInfo.setCold_advice(today.getString("cold_advice"));
            manager.weatherInfo.setExercise_index(today.getString("exercise_index"));
            manager.weatherInfo.setExercise_advice(today.getString("exercise_advice"));
            manager.weatherInfo.setShine_inedx(today.getString("shine_index"));
            manager.weatherInfo.setShine_advice(today.getString("shine_advice"));
            manager.weatherInfo.setWashcar_index(today.getString("washcar_index"));
            manager.weatherInfo.setWashcar_advice(today.getString("washcar_advice"));


            // One WeatherDetailInfo per forecast entry, in the array's order.
            JSONArray futureJSONArray = result.getJSONArray("future");


            for (int j =0; j<futureJSONArray.length();j++)
            {

                JSONObject futureJSONObject = futureJSONArray.getJSONObject(j);

                WeatherDetailInfo weatherInfo = new WeatherDetailInfo();

                weatherInfo.setTemp_day(futureJSONObject.getString("temp_day"));
                weatherInfo.setTemp_night(futureJSONObject.getString("temp_night"));
                // This reuses the day and night variables from the block above. They are
                // overwritten on each forecast entry.
                weather_day = futureJSONObject.getString("weather_day");
                weatherInfo.setWeather_day(weather_day);
                weather_night = futureJSONObject.getString("weather_night");
                weatherInfo.setWeather_night(weather_night);
                weatherInfo.setWind_direction(futureJSONObject.getString("wind_direction"));
                weatherInfo.setWind_level(futureJSONObject.getString("wind_level"));
                weatherInfo.setDate(futureJSONObject.getString("date"));
                weatherInfo.setWeek(futureJSONObject.getString("week"));
                if (weather_day.equals(weather_night))
                {
                    weatherInfo.setWeather(weather_day);
                }
                else
                {
                    weatherInfo.setWeather(weather_day+manager.mainActivity.getString(R.string.change_to)+weather_night);
                }

                // The icon is chosen from the combined weather text, so a mixed day gets the icon
                // for its joined phrase.
                weatherInfo.setWeatherIcon(WeatherTask.getDayBackground(weatherInfo.getWeather()));
                manager.weatherInfoList.add(weatherInfo);
            }

            // Hourly entries keep only temperature and weather, plus an icon chosen from the
            // weather text.
            JSONArray todayJSONArray = result.getJSONArray("today_24");

            for (int j =0; j<todayJSONArray.length();j++)
            {
                JSONObject todayJSONObject = todayJSONArray.getJSONObject(j);

                WeatherDetailInfo weatherInfo = new WeatherDetailInfo();

                weatherInfo.setTemp(todayJSONObject.getString("temp"));
                weatherInfo.setWeather(todayJSONObject.getString("weather"));

                weatherInfo.setWeatherIcon(WeatherTask.getDayBackground(weatherInfo.getWeather()));
                manager.weatherInfos.add(weatherInfo);
            }


            // Sent only after all three parts parse.
            manager.handler.sendEmptyMessage(65670);

        } catch (JSONException e) {
            // The exception is printed and swallowed, so a parse failure is visible only in the
            // log.
            e.printStackTrace();


        }
    }

    /**
     * True only when both strings parse as integers and a is larger: "28" vs "20" is true, "-3" vs
     * "2" is false. Non-numeric or padded text such as " 28" gives false.
     */
    private static boolean isGreater(String a, String b) {
        try {
            return Integer.parseInt(a) > Integer.parseInt(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
