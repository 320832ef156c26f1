/*
 * The delayed step posted by DismissAndNavigateListener: it dismisses that listener's dialog,
 * starts MainActivity and finishes the search activity, so the search screen is not returned to.
 */
package com.oa.solteTro.weathersearch;

import android.content.Intent;

import com.oa.eastfirst.MainActivity;

class NavigateToMainTask implements Runnable {
    final DismissAndNavigateListener owner;

    NavigateToMainTask(final DismissAndNavigateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();

        Intent intent = new Intent(owner.activity, MainActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
