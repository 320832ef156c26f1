/*
 * Settings click handler whose onClick does nothing, so taps on its view have no effect.
 */
package com.oa.eastfirst;

import android.view.View;

class SettingPlaceholderClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingPlaceholderClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
