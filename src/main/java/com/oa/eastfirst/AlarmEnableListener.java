/*
 * Check-box callback for an alarm row that copies the box's checked state into that alarm's
 * mEnable flag and writes the alarm back through AlarmDao.
 */
package com.oa.eastfirst;

import android.widget.CheckBox;

import com.oa.eastfirst.db.AlarmDao;
import com.oa.eastfirst.entity.AlarmInfo;
import com.oa.eastfirst.util.CheckBoxListener;

class AlarmEnableListener implements CheckBoxListener {

    final AlarmControlActivity activity;

    AlarmEnableListener(AlarmControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(int position, CheckBox checkBox) {
        // Positions are one ahead of the alarms index, so position 1 edits alarms.get(0).
        AlarmInfo alarmInfo = (AlarmInfo) activity.alarms.get(position - 1);
        // A checked box stores 1 and an unchecked box stores 0.
        if (checkBox.isChecked()) {
            alarmInfo.mEnable = 1;
        } else {
            alarmInfo.mEnable = 0;
        }
        // The same object just changed above is the one saved.
        AlarmDao.updateAlarm(activity, (AlarmInfo) activity.alarms.get(position - 1));
    }
}
