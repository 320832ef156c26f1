/*
 * Click listener that makes a tapped view act like the system back key in FeedbackActivity.
 */
package com.oa.eastfirst;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    BackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
