package com.oa.eastfirst;

import android.view.View;

/**
 * Empty click handler. Taps on its view have no effect.
 */
class SettingBlankClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingBlankClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
