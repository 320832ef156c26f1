/*
 * Click listener that forwards every click to the activity's doBack with a null argument.
 */
package com.oa.eastfirst.view;

import android.view.View;

class EditNeturlBackListener implements View.OnClickListener {
    final EditNeturlActivity activity;

    EditNeturlBackListener(EditNeturlActivity ea) {
        activity = ea;
    }

    public void onClick(View v) {
        activity.doBack(null);
    }
}
