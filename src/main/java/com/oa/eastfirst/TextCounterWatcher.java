/*
 * After every edit, updates the feedback word counter to show the current length out of 200, for
 * example 37/200 for 37 characters; it does not cut longer text.
 */
package com.oa.eastfirst;

import android.text.Editable;
import android.text.TextWatcher;

class TextCounterWatcher implements TextWatcher {
    final FeedbackActivity activity;

    TextCounterWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        activity.wordCountView.setText(length+"/200");
    }
}
