/*
 * Shows the news detail screen's no-internet notice, then schedules NetworkErrorHideRunnable to
 * hide it 1.7 seconds later.
 */
package com.oa.eastfirst;

import android.os.Handler;
import android.view.View;

import com.soltetro.R;

class NetworkErrorRunnable implements Runnable {

    final NewsDetailActivity activity;

    NetworkErrorRunnable(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyText.setText(activity.getString(R.string.internet_cannot_use));
        activity.notifyView.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        Handler h = new Handler();
        h.postDelayed(new NetworkErrorHideRunnable(this), 1700);
    }
}
