/*
 * Delayed task from NetworkErrorRunnable that hides the news detail screen's notice view again.
 */
package com.oa.eastfirst;

import android.view.View;

class NetworkErrorHideRunnable implements Runnable {

    final NetworkErrorRunnable owner;

    NetworkErrorHideRunnable(NetworkErrorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.notifyView.setVisibility(View.GONE);
    }
}
