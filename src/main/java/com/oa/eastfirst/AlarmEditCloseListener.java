/*
 * Click handler that finishes the alarm edit activity and leaves it without calling saveAlarm.
 */
package com.oa.eastfirst;

import android.view.View;

class AlarmEditCloseListener implements View.OnClickListener {

    final AlarmEditActivity activity;

    AlarmEditCloseListener(AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
