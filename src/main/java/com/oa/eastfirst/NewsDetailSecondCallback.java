/*
 * Login tip dialog listener that forwards a login request to startLoginActivity and a finished
 * login to onLoginComplete, exactly as NewsDetailFirstCallback does.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.dialog.ShareLoginTipDialog;

class NewsDetailSecondCallback implements ShareLoginTipDialog.Listener {

    final NewsDetailActivity activity;

    NewsDetailSecondCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginRequested() {
        activity.startLoginActivity();
    }

    @Override
    public void onLoginCompleted() {
        activity.onLoginComplete();
    }
}
