/*
 * Hour-wheel callback of the alarm editor that shows the new hour two digits wide, then has the
 * activity recompute the next ring time.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.ui.widget.AbstractWheel;
import com.oa.eastfirst.util.OnWheelChangedListener;

class AlarmHourWheelListener implements OnWheelChangedListener {

    final AlarmEditActivity activity;

    AlarmHourWheelListener(AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // %02d pads single digits, so 7 shows as "07" while 12 stays "12".
        activity.hourText.setText(String.format("%02d", new Object[]{Integer.valueOf(newValue)}));
        activity.updateNextTime();
    }
}
