/*
 * Handles the cancel button of the alarm-type dialog by doing nothing, so the edit screen's
 * selected type stays as it was.
 */
package com.oa.eastfirst;

import android.content.DialogInterface;

class AlarmTypeCancelListener implements DialogInterface.OnClickListener {

    final AlarmTypeClickListener owner;

    AlarmTypeCancelListener(AlarmTypeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
