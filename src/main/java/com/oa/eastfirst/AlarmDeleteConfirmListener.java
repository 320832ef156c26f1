/*
 * Positive-button handler of a delete dialog that removes the chosen alarm through AlarmDao, then
 * calls CityManageActivity.doUpload once the delete call returns.
 */
package com.oa.eastfirst;

import android.content.DialogInterface;

import com.oa.eastfirst.db.AlarmDao;
import com.oa.eastfirst.entity.AlarmInfo;

class AlarmDeleteConfirmListener implements DialogInterface.OnClickListener {

    final AlarmControlActivity activity;
    final int position;

    AlarmDeleteConfirmListener(AlarmControlActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog's position is one ahead of the alarms index, so position 1 deletes
        // alarms.get(0); position must be at least 1.
        AlarmDao.deleteAlarm(activity, (AlarmInfo) activity.alarms.get(position - 1));
        CityManageActivity.doUpload();
    }
}
