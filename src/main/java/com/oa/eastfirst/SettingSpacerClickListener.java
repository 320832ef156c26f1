/*
 * Settings click handler whose onClick does nothing at all.
 */
package com.oa.eastfirst;

import android.view.View;

class SettingSpacerClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingSpacerClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
