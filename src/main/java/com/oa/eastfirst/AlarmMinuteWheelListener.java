/*
 * Minute-wheel callback of the alarm editor that shows the new minute two digits wide, then has
 * the activity recompute the next ring time.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.ui.widget.AbstractWheel;
import com.oa.eastfirst.util.OnWheelChangedListener;

class AlarmMinuteWheelListener implements OnWheelChangedListener {

    final AlarmEditActivity activity;

    AlarmMinuteWheelListener(AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // %02d pads single digits, so 5 shows as "05" while 45 stays "45".
        activity.minuteText.setText(String.format("%02d", new Object[]{Integer.valueOf(newValue)}));
        activity.updateNextTime();
    }
}
