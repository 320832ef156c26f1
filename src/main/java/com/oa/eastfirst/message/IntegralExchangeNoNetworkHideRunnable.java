/*
 * Second half of the no-network notice on IntegralExchangeDetailActivity. It is posted after the
 * notice is shown and hides the notify view through the parent runnable's activity.
 */
package com.oa.eastfirst.message;

import android.view.View;

class IntegralExchangeNoNetworkHideRunnable implements Runnable {

    final IntegralExchangeNoNetworkRunnable parent;

    IntegralExchangeNoNetworkHideRunnable(
            IntegralExchangeNoNetworkRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.notifyView.setVisibility(View.GONE);
    }
}
