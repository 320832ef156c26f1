/*
 * A pull gesture shows the spinner and asks the homepage to reload; HomepageCallback turns the
 * spinner off when the response arrives.
 */
package com.oa.eastfirst.qixiangzixun;

import com.oa.eastfirst.view.PullToRefreshView;

class HomepageRefreshListener implements PullToRefreshView.OnRefreshListener {
    final QixiangHomepage homepage;
    HomepageRefreshListener(QixiangHomepage homepage) {
        this.homepage=homepage;
    }

    @Override
    public void onRefresh() {
       homepage.refreshView.setRefreshing(true);
       homepage.getData();
    }
}
