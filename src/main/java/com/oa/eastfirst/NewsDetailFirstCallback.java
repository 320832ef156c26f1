/*
 * Login tip dialog listener that forwards a login request to startLoginActivity and a finished
 * login to onLoginComplete on the news detail activity.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.dialog.ShareLoginTipDialog;

class NewsDetailFirstCallback implements ShareLoginTipDialog.Listener {

    final NewsDetailActivity activity;

    NewsDetailFirstCallback(NewsDetailActivity activity) {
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
