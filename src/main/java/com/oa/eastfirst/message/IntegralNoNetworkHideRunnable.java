/*
 * Second half of the no-network notice on IntegralActivity. Once posted, it hides the notify view
 * through the parent runnable's activity.
 */
package com.oa.eastfirst.message;

import android.view.View;

class IntegralNoNetworkHideRunnable implements Runnable {

    final IntegralNoNetworkRunnable parent;

    IntegralNoNetworkHideRunnable(IntegralNoNetworkRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.notifyView.setVisibility(View.GONE);
    }
}
