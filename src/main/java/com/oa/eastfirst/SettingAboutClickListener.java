/*
 * Settings row handler that opens AboutActivity with a slide-in-from-right transition.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.activity.AboutActivity;
import com.soltetro.R;

class SettingAboutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingAboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
        // overridePendingTransition must come right after startActivity to apply to that
        // transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
