/*
 * Settings row handler that opens PushSettingActivity with a slide-in-from-right transition.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.activity.PushSettingActivity;
import com.soltetro.R;

class SettingPushClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingPushClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, PushSettingActivity.class));
        // This must follow startActivity directly so the slide applies to the screen just started.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
