/*
 * Turns any broadcast it receives, whatever its action, into message 10 on the weather fragment's
 * handler.
 */
package com.oa.eastfirst.fragemnt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeatherRefreshReceiver extends BroadcastReceiver {
    final WeatherFragment fragment;

    WeatherRefreshReceiver(WeatherFragment weatherfragment) {
        fragment = weatherfragment;
    }

    public void onReceive(Context context, Intent intent) {
        fragment.handler.sendEmptyMessage(10);
    }
}
