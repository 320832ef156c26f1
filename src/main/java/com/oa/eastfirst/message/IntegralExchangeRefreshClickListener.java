/*
 * Click listener that asks IntegralExchangeDetailActivity to reload its content through
 * refreshNews whenever the view is clicked.
 */
package com.oa.eastfirst.message;

import android.view.View;

class IntegralExchangeRefreshClickListener implements View.OnClickListener {

    final IntegralExchangeDetailActivity activity;

    IntegralExchangeRefreshClickListener(
            IntegralExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshNews();
    }
}
