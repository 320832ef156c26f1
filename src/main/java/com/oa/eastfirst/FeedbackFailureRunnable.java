/*
 * Runs on the UI thread after a failed feedback request: it closes the loading dialog shown on
 * submit and shows a short post_failed toast.
 */
package com.oa.eastfirst;

import android.widget.Toast;

import com.oa.eastfirst.ui.widget.CustomToast;
import com.soltetro.R;

class FeedbackFailureRunnable implements Runnable {

    final FeedbackCallback callback;

    FeedbackFailureRunnable(FeedbackCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        callback.owner.activity.loadingDialog.dismiss();
        CustomToast.showBgToast(callback.owner.activity,
                callback.owner.activity.getString(R.string.post_failed),
                Toast.LENGTH_SHORT);
    }
}
