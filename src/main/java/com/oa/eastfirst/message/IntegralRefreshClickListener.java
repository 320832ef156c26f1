/*
 * Click listener that asks IntegralActivity to reload its content through refreshNews whenever the
 * view is clicked.
 */
package com.oa.eastfirst.message;

import android.view.View;

class IntegralRefreshClickListener implements View.OnClickListener {

    final IntegralActivity activity;

    IntegralRefreshClickListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshNews();
    }
}
