/*
 * Click handler for the alarm list screen whose onClick does nothing, so a tap on its view has no
 * effect.
 */
package com.oa.eastfirst;

import android.view.View;

class AlarmControlNoopListener implements View.OnClickListener {

    final AlarmControlActivity activity;

    AlarmControlNoopListener(AlarmControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
