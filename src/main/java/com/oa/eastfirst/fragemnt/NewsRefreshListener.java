/*
 * Handles a pull-to-refresh gesture on the news list by starting the fragment's own refresh and
 * then hiding its refresh helper.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.view.PullToRefreshView;

class NewsRefreshListener implements PullToRefreshView.OnRefreshListener {
    final NewsFragment fragment;

    NewsRefreshListener(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    @Override
    public void onRefresh() {
        NewsFragment fragment = NewsRefreshListener.this.fragment;
        fragment.onRefresh();
        fragment.refreshHelper.hide();
    }
}
