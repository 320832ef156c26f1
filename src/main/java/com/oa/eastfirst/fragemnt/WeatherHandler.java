/*
 * On message 10, refreshes the weather fragment's city list, then requests today's weather for the
 * first saved city through the DAO.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.db.CityManageDao;
import com.oa.solteTro.weathersearch.CityInfo;

import java.util.List;

class WeatherHandler extends Handler {
    final WeatherFragment fragment;

    WeatherHandler(WeatherFragment weatherfragment) {
        fragment = weatherfragment;
    }

    public void handleMessage(Message message) {
        if (message.what == 10) {
            fragment.refreshCities();
            CityManageDao dao = new CityManageDao(fragment.getActivity());
            List<CityInfo> cities = dao.queryAllCities();
            // The first city is read with get(0), so at least one saved city is required.
            fragment.requestTodayWeather(cities.get(0), dao);
        }
    }
}
