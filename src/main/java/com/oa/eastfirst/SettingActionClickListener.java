/*
 * Settings click handler that calls initNotifyPresenter on the settings activity each time it is
 * tapped.
 */
package com.oa.eastfirst;

import android.view.View;

class SettingActionClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingActionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.initNotifyPresenter();
    }
}
