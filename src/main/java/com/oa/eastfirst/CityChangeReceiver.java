/*
 * On any broadcast it receives, reloads the city list in the management screen and hands the
 * refreshed list to the screen's adapter.
 */
package com.oa.eastfirst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 城市广播接收器
 */
class CityChangeReceiver extends BroadcastReceiver {
    final CityManageActivity activity;

    CityChangeReceiver(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // loadCities must run first so that setCities receives the refreshed cities field.
        activity.loadCities();
        activity.adapter.setCities(activity.cities);
    }
}
