/*
 * Receives the current-weather JSON for one saved city from an AQuery request and writes it back
 * into that city record. The temperature goes into the city's alias with a degree sign, and the
 * day or night weather text goes into its English name. The DAO then saves the city.
 */
package com.oa.eastfirst.fragemnt;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.db.CityManageDao;
import com.oa.solteTro.weathersearch.CityInfo;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherTodayCallback extends
        AjaxCallback<Object> {
    final WeatherFragment fragment;
    final CityInfo location;
    final CityManageDao cityDao;

    WeatherTodayCallback(WeatherFragment weatherfragment, CityInfo cityinfo, CityManageDao citymanagedao) {
        fragment = weatherfragment;
        location = cityinfo;
        cityDao = citymanagedao;
    }

    // 当前气温回调接口
    public void callback(String url, Object temp, AjaxStatus status) {
        parseTodayWeather(url, (JSONObject) temp, status);
    }

    /***
     * 获取实时天气数据
     * 
     * @param json
     */
    public void parseTodayWeather(String url, JSONObject json, AjaxStatus status) {
        // A null result, such as from a failed request, leaves the city untouched.
        if (json == null) {
            return;
        }
        // A missing key throws before saveCity is reached, so a partial response saves nothing.
        try {
            JSONObject todayJson = json.getJSONObject("result")
                    .getJSONObject("today");
            String temp = todayJson.getString("temp");
            location.setAlias(temp + "°");
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Hours 7 to 17 count as day; hours 6 and 18 already use the night text.
            if (hour > 6 && hour < 18) {
                location.setEnglishName(todayJson.getString("weather_day"));
            } else {
                location.setEnglishName(todayJson.getString("weather_night"));
            }
            cityDao.saveCity(location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
