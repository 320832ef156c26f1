/*
 * Shows the "internet cannot be used" notice on IntegralExchangeDetailActivity's notify view, then
 * schedules IntegralExchangeNoNetworkHideRunnable to hide it again.
 */
package com.oa.eastfirst.message;

import android.os.Handler;
import android.view.View;

import com.soltetro.R;

class IntegralExchangeNoNetworkRunnable implements Runnable {

    final IntegralExchangeDetailActivity activity;

    IntegralExchangeNoNetworkRunnable(IntegralExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyText.setText(
                activity.getString(R.string.internet_cannot_use));
        activity.notifyView.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's looper, so run must be called on a thread
        // that has one, and the hide then runs there 1700 ms later.
        new Handler().postDelayed(new IntegralExchangeNoNetworkHideRunnable(
                this), 1700);
    }
}
