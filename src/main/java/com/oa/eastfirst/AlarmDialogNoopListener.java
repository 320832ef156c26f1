/*
 * Dialog button handler whose onClick does nothing, so pressing that button changes no alarm.
 */
package com.oa.eastfirst;

import android.content.DialogInterface;

class AlarmDialogNoopListener implements DialogInterface.OnClickListener {

    final AlarmControlActivity activity;

    AlarmDialogNoopListener(AlarmControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
