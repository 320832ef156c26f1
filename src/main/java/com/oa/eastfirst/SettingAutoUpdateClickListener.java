/*
 * Settings row handler that opens AutoUpdateWeatherActivity with a slide-in-from-right transition.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.activity.AutoUpdateWeatherActivity;
import com.soltetro.R;

class SettingAutoUpdateClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingAutoUpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, AutoUpdateWeatherActivity.class));
        // This must follow startActivity directly so the slide applies to the screen just started.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
