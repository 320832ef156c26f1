/*
 * Focus listener bound to a FeedbackActivity whose onFocusChange does nothing, so focus changes on
 * the views it is attached to have no effect here.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final FeedbackActivity activity;

    FocusChangeListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi") @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
