/*
 * Click handler that reloads the article through refreshNews, the same action
 * NewsDetailReloadClickListener performs.
 */
package com.oa.eastfirst;

import android.view.View;

class NewsDetailRefreshClickListener implements View.OnClickListener {

    final NewsDetailActivity activity;

    NewsDetailRefreshClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshNews();
    }
}
