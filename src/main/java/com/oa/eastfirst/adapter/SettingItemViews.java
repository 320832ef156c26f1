package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.entity.QixiangInfo;

/**
 * Opens the fourth image, index 3, of the item captured when the row was bound.
 */
class SettingItemViews implements android.view.View.OnClickListener {
    final WeatherImageSimpleAdapter adapter;
    final QixiangInfo info;

    SettingItemViews(WeatherImageSimpleAdapter weatherImageSimpleAdapter, QixiangInfo qinfo) {
        this.adapter = weatherImageSimpleAdapter;
        this.info = qinfo;
    }

    public void onClick(View view)
    {
        adapter.openImageActivity(info, 3);
    }
}
