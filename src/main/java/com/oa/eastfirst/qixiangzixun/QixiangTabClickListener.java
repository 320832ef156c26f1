/*
 * Moves the parent fragment's view pager to page index 2 when the to_qixiang_layout area is
 * tapped; parentFragment must already be set.
 */
package com.oa.eastfirst.qixiangzixun;

import android.view.View;

class QixiangTabClickListener implements View.OnClickListener {
    final QixiangHomepage homepage;
    QixiangTabClickListener(QixiangHomepage homepage) {
        this.homepage=homepage;
    }

    @Override
    public void onClick(View v) {
        homepage.parentFragment.getViewPager().setCurrentItem(2);

    }
}
