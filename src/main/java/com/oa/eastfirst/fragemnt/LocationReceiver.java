/*
 * Listens for two location broadcasts and forwards each to the weather detail fragment's handler,
 * but only while the fragment's locType is 1. For the first action, the CityInfo extra is stored
 * in the fragment and its code and province are copied out before the message is sent. The second
 * action only sends a different message code.
 */
package com.oa.eastfirst.fragemnt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oa.solteTro.weathersearch.CityInfo;

class LocationReceiver extends BroadcastReceiver {

    final WeatherDetailFragment fragment;

    LocationReceiver(WeatherDetailFragment weatherdetailfragment) {
        fragment = weatherdetailfragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.android.getlocation")) {
            if (fragment.locType != 1) {
                // 如果不正在定位，则忽略本次广播
                return;
            }
            fragment.homeWeatherItem = (CityInfo) intent
                    .getSerializableExtra("location_city");
            fragment.cityCode = fragment.homeWeatherItem.getCode();
            fragment.province = fragment.homeWeatherItem.getProvince();
            fragment.handler.sendEmptyMessage(65672);
        } else if (intent.getAction().equals(
                "com.android.getlocation.origion")) {

            if (fragment.locType != 1) {
                // 如果不正在定位，则忽略本次广播
                return;
            }
            // No city extra is read for this action; the handler gets only the message code.
            fragment.handler.sendEmptyMessage(65680);

        }
    }

}
