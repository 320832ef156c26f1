/*
 * Moves the parent fragment's view pager to page index 3 when the to_meitu_layout area is tapped;
 * parentFragment must already be set.
 */
package com.oa.eastfirst.qixiangzixun;

import android.view.View;

class MeitiTabClickListener implements View.OnClickListener {
    final QixiangHomepage homepage;
    MeitiTabClickListener(QixiangHomepage homepage) {
        this.homepage=homepage;
    }

    @Override
    public void onClick(View v) {

        homepage.parentFragment.getViewPager().setCurrentItem(3);


    }
}
