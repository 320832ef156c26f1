/*
 * Share button handler: takes a share intent from the currently shown detail page and sends it to
 * the photo-or-image sharing activity.
 */
package com.oa.eastfirst.view;

import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.activity.TakePhotoOrChooseImgToShare;

class ShareClickListener implements View.OnClickListener {
    final HomeViewManager manager;

    ShareClickListener(HomeViewManager hvm) {
        manager = hvm;
    }

    public void onClick(View v) {
        // The pager's current item is used as the index into cachedFragments, so the two must stay
        // aligned.
        Intent it = manager.cachedFragments.get(manager.viewPager.getCurrentItem()).buildShareIntent();
        // setClass points the page's intent at the sharing activity and keeps the extras the page
        // put in it.
        it.setClass(manager.mainActivity, TakePhotoOrChooseImgToShare.class);
        manager.mainActivity.startActivity(it);
    }
}
