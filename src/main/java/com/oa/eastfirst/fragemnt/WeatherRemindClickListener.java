/*
 * On click, builds a reminder title from the city name and a body from the current detail info:
 * temperature, wind direction and strength, weather and dressing advice.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

class WeatherRemindClickListener implements View.OnClickListener {
    final WeatherDetailFragment fragment;

    WeatherRemindClickListener(WeatherDetailFragment weatherdetailfragment) {
        fragment = weatherdetailfragment;
    }

    public void onClick(View v) {
        String title = (new StringBuilder())
                .append(fragment.detailInfo.getCityName()).append("今日天气提醒").toString();
        // The body joins the fields with commas. A temperature of 25, an east wind of strength 3
        // and clear weather give 温度25,东风3级,晴, followed by the advice.
        String con = (new StringBuilder()).append("温度")
                .append(fragment.detailInfo.getTemperature()).append(",")
                .append(fragment.detailInfo.getWind_direction())
                .append(fragment.detailInfo.getWind_strength()).append("级,")
                .append(fragment.detailInfo.getWeather()).append(",")
                .append(fragment.detailInfo.getDressing_advice()).toString();

    }
    
}
