/*
 * Click listener that routes a view's clicks to IntegralActivity's back handling, the same as
 * pressing the system back key.
 */
package com.oa.eastfirst.message;

import android.view.View;

class IntegralBackClickListener implements View.OnClickListener {

    final IntegralActivity activity;

    IntegralBackClickListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
