/*
 * Moves the parent fragment's view pager to page index 1 when the to_yubao_layout area is tapped;
 * parentFragment must already be set.
 */
package com.oa.eastfirst.qixiangzixun;

import android.view.View;

class YubaoTabClickListener implements View.OnClickListener {
    final QixiangHomepage homepage;
    YubaoTabClickListener(QixiangHomepage homepage) {
        this.homepage=homepage;
    }

    @Override
    public void onClick(View v) {
        homepage.parentFragment.getViewPager().setCurrentItem(1);

    }
}
