/*
 * Opens a single-choice dialog that lists the alarm edit screen's type names with the current type
 * preselected. It wires in a confirm listener that writes the chosen position back into that
 * screen, and a cancel listener.
 */
package com.oa.eastfirst;

import android.view.View;

import com.oa.eastfirst.adapter.ListSelectionMode;
import com.oa.eastfirst.util.ChoiceDialog;
import com.soltetro.R;

/**
 * 类型点击监听
 */
class AlarmTypeClickListener implements View.OnClickListener {

    final AlarmEditActivity alarmEditActivity;

    AlarmTypeClickListener(AlarmEditActivity activity) {
        alarmEditActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // The current type is passed as the only preselected position, in a one-element array.
        ChoiceDialog choiceDialog = new ChoiceDialog(alarmEditActivity, alarmEditActivity.typeNames,
                new int[]{alarmEditActivity.type}, R.drawable.bgs_comm_radiobox,
                ListSelectionMode.SelectType.single);
        // The confirm listener keeps this dialog instance so it can read the chosen position when
        // the button is pressed.
        choiceDialog.setTitleRes(R.string.am_type)
                .setConfirmButton(alarmEditActivity.getString(R.string.Confirm),
                        new AlarmTypeConfirmListener(this, choiceDialog))
                .setCancelButton(alarmEditActivity.getString(R.string.Cancel), new
                        AlarmTypeCancelListener(this));
        choiceDialog.show();
    }
}
