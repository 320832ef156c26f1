/*
 * Hosts one MainUserPage view inside the base pager's content frame and refreshes it when the
 * account manager reports event 0 or 3. The observer is registered in the constructor, so an
 * update can arrive before initData has run; initData then creates the page on demand.
 */
package com.oa.eastfirst.pager;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.view.MainUserPage;

import java.util.Observable;
import java.util.Observer;

public class MainUserPager extends BasePager implements Observer {
    private Activity activity;
    private MainUserPage userPage;

    public MainUserPager(Activity activity) {
        super(activity);
        this.activity = activity;
        AccountManager.getInstance(activity).addObserver(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initData() {
        // The view is added only once; later calls just refresh the existing page.
        if(userPage==null){
            userPage = new MainUserPage(activity);
            fl_content.addView(userPage);
        }
        userPage.refreshUserInfo();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast unboxes the notification argument, so a null argument throws here.
        int eventType = (int) data;
        switch (eventType) {
            case 0:
            case 3:
                initData();
                break;
            default:
        }
    }

}
