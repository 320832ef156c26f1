/*
 * Click listener that routes a view's clicks to IntegralExchangeDetailActivity's back handling,
 * the same as pressing the system back key.
 */
package com.oa.eastfirst.message;

import android.view.View;

class IntegralExchangeBackClickListener implements View.OnClickListener {

    final IntegralExchangeDetailActivity activity;

    IntegralExchangeBackClickListener(IntegralExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
