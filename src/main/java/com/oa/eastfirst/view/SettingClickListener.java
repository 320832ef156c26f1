/*
 * Opens the settings screen from the user page with the slide transition and expects a result
 * back.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.SettingActivity;
import com.soltetro.R;

class SettingClickListener implements View.OnClickListener {
    final MainUserPage page;

    SettingClickListener(MainUserPage mainUserPage) {
        this.page = mainUserPage;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) this.page.context;
        // Request code 10 keeps this result apart from the user page's login and user center
        // launches, which use 1.
        activity.startActivityForResult(new Intent(this.page.context, SettingActivity.class), 10);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
