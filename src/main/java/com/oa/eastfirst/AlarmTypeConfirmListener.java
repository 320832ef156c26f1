/*
 * On confirm, copies the first selected position of the captured choice dialog into the alarm edit
 * screen's type field.
 */
package com.oa.eastfirst;

import android.content.DialogInterface;

import com.oa.eastfirst.util.ChoiceDialog;

class AlarmTypeConfirmListener implements DialogInterface.OnClickListener {

    final AlarmTypeClickListener owner;
    final ChoiceDialog dialog;

    AlarmTypeConfirmListener(AlarmTypeClickListener owner, ChoiceDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the captured ChoiceDialog rather than the DialogInterface argument. Index 0
        // requires at least one selected position.
        owner.alarmEditActivity.type = this.dialog.getSelectedPositions()[0];
    }
}
