/*
 * Opens the alarm control screen from the user page when the bound view is clicked, with a
 * slide-in-from-right transition.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.AlarmControlActivity;
import com.soltetro.R;

class AlarmControlClickListener implements View.OnClickListener {
    final MainUserPage page;

    AlarmControlClickListener(MainUserPage mainUserPage) {
        this.page = mainUserPage;
    }

    @Override
    public void onClick(View v) {
        // The page's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) this.page.context;
        Intent intent = new Intent(this.page.context, AlarmControlActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
