/*
 * Routes a click on the user area: a stored account that is also online opens the user center, and
 * anything else opens login. Both launches use request code 1 and the slide transition.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.UserCenterActivity;
import com.soltetro.R;

class UserCenterClickListener implements View.OnClickListener {
    final MainUserPage page;

    UserCenterClickListener(MainUserPage mainUserPage) {
        this.page = mainUserPage;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) this.page.context;
        // Both conditions are required, so a stored but offline account still goes to login.
        if (AccountManager.getInstance(this.page.context).hasAccount() && AccountManager.getInstance(this.page.context).isOnLine()) {
            Intent intent = new Intent(this.page.context, UserCenterActivity.class);
            intent.putExtra("type", 1);
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // Returns early so the login launch below runs only in the other case.
            return;
        }
        Intent it = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(it, 1);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
