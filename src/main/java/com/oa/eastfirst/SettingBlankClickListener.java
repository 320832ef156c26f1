package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.activity.NotifyWeatherSettingActivity;
import com.soltetro.R;

/**
 * The weather notification row: opens the notification settings (shown or not, clearable or not).
 */
class SettingBlankClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingBlankClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, NotifyWeatherSettingActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
