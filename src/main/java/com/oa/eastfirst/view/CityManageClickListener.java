/*
 * Starts the city management screen from the user page when the bound view is clicked, using the
 * page's context.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.CityManageActivity;

class CityManageClickListener implements View.OnClickListener {
    final MainUserPage page;

    CityManageClickListener(MainUserPage mainUserPage) {
        this.page = mainUserPage;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) this.page.context;
        Intent intent = new Intent(activity, CityManageActivity.class);
        // No transition override follows, so the platform's default activity animation is used.
        this.page.context.startActivity(intent);
    }
}
