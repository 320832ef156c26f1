/*
 * Click handler for the news detail screen whose onClick does nothing, so taps on its view have no
 * effect.
 */
package com.oa.eastfirst;

import android.view.View;

class NewsDetailBlankClickListener implements View.OnClickListener {

    final NewsDetailActivity activity;

    NewsDetailBlankClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
