/*
 * Shows the "internet cannot be used" notice on IntegralActivity's notify view and schedules
 * IntegralNoNetworkHideRunnable to hide it.
 */
package com.oa.eastfirst.message;

import android.os.Handler;
import android.view.View;

import com.soltetro.R;

class IntegralNoNetworkRunnable implements Runnable {

    final IntegralActivity activity;

    IntegralNoNetworkRunnable(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyText.setText(
                activity.getString(R.string.internet_cannot_use));
        activity.notifyView.setVisibility(View.VISIBLE);

        // The Handler binds to the calling thread's looper, so this needs a looper thread, and the
        // notice disappears after 1700 ms.
        new Handler().postDelayed(new IntegralNoNetworkHideRunnable(this), 1700);
    }
}
