package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;

import com.soltetro.R;

/**
 * The alarm list's bottom button: opens the editor with no alarm, so a new one is made.
 */
class AlarmControlCreateAlarmListener implements View.OnClickListener {
    final AlarmControlActivity activity;

    AlarmControlCreateAlarmListener(AlarmControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, AlarmEditActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
