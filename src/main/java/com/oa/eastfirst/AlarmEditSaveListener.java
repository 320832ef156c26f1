/*
 * Click handler that passes the save action on to the alarm edit activity's saveAlarm.
 */
package com.oa.eastfirst;

import android.view.View;

class AlarmEditSaveListener implements View.OnClickListener {

    final AlarmEditActivity activity;

    AlarmEditSaveListener(AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveAlarm();
    }
}
