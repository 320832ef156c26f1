/*
 * Click handler that calls toggleFavorite on the news detail activity each time its view is
 * tapped.
 */
package com.oa.eastfirst;

import android.view.View;

class NewsDetailActionClickListener implements View.OnClickListener {

    final NewsDetailActivity activity;

    NewsDetailActionClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFavorite();
    }
}
