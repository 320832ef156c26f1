/*
 * Settings row handler that opens FeedbackActivity with a slide-in-from-right transition.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;

import com.soltetro.R;

class SettingFeedbackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingFeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
        // This must follow startActivity directly so the slide applies to that transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
