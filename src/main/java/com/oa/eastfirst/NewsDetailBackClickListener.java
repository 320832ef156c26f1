/*
 * Click handler that routes a back button tap through onBackPressed, so it acts like the system
 * back key.
 */
package com.oa.eastfirst;

import android.view.View;

class NewsDetailBackClickListener implements View.OnClickListener {

    final NewsDetailActivity activity;

    NewsDetailBackClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
