/*
 * Click listener that routes a view's clicks to MessageListActivity's back handling, the same as
 * pressing the system back key.
 */
package com.oa.eastfirst.message;

import android.view.View;

class MessageListBackClickListener implements View.OnClickListener {

    final MessageListActivity activity;

    MessageListBackClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
