/*
 * On submit, reads and validates the feedback inputs. Only when they pass does it show the loading
 * dialog, which is created once and then reused, and start the submission.
 */
package com.oa.eastfirst;

import android.view.View;

import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.soltetro.R;

class SubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    SubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readInputs();
        if (activity.validateInput()) {
            if (activity.loadingDialog == null) {
                activity.loadingDialog = LoadingDialog.create(activity);
                activity.loadingDialog
                        .setMessage(activity.getString(R.string.please_wait));
            }
            // The dialog is shown before submitting because the success and failure runnables
            // dismiss it.
            activity.loadingDialog.show();
            activity.submitFeedback();
        }

    }
}
