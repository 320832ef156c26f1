/*
 * Opens the search panel. When the stub field is still null it inflates the layout; otherwise it
 * makes the stub visible again. Each tap then focuses the search input and shows the keyboard.
 */
package com.oa.solteTro.weathersearch;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchWeatherActivity activity;

    SearchClickListener(SearchWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 搜索按钮逻辑
        if (activity.searchViewStub == null) {
            activity.inflateSearchLayout();
        } else {
            activity.searchViewStub.setVisibility(View.VISIBLE);
        }
        activity.searchInput.requestFocus();
        activity.showKeyboard();
    }
}
