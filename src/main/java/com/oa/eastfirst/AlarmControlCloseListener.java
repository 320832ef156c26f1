/*
 * Click handler that finishes the alarm list activity, closing that screen when its view is
 * tapped.
 */
package com.oa.eastfirst;

import android.view.View;

class AlarmControlCloseListener implements View.OnClickListener {

    final AlarmControlActivity activity;

    AlarmControlCloseListener(AlarmControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
