/*
 * Runnable that closes the given FeedbackActivity when it runs, ready to be posted to a thread or
 * handler.
 */
package com.oa.eastfirst;

class FinishRunnable implements Runnable {

    final FeedbackActivity activity;

    FinishRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.finish();
    }
}
