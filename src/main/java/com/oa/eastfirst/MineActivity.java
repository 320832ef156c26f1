/*
 * Shows the user page: a MainUserPage view is placed in the ll_content frame of the
 * activity_integral layout, and the status bar is made transparent.
 */
package com.oa.eastfirst;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.MainUserPage;
import com.soltetro.R;

public class MineActivity extends BaseActivity{


    private MainUserPage userPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        UiUtils.setStatusBarTransparent(this);
        FrameLayout content = (FrameLayout)findViewById(R.id.ll_content);
        userPage = new MainUserPage(this);
        content.addView(userPage);
        // Runs right after the page is attached, so the user info is loaded on first display.
        userPage.refreshUserInfo();
    }

}
