/*
 * Click handler that reloads the article through refreshNews, the same action
 * NewsDetailRefreshClickListener performs.
 */
package com.oa.eastfirst;

import android.view.View;

class NewsDetailReloadClickListener implements View.OnClickListener {

    final NewsDetailActivity activity;

    NewsDetailReloadClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshNews();
    }
}
