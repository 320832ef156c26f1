package com.oa.eastfirst;

class FeedbackSuccessRunnable implements Runnable {
    final FeedbackCallback callback;
    final String responseText;

    FeedbackSuccessRunnable(FeedbackCallback cb, String responseText) {
        this.callback = cb;
        this.responseText = responseText;
    }

    @Override
    public void run() {
        // Dismisses the dialog shown by SubmitClickListener, then passes the raw response text to
        // handleFeedbackResponse.
        callback.owner.activity.loadingDialog.dismiss();
        callback.owner.activity.handleFeedbackResponse(responseText);
    }
}
