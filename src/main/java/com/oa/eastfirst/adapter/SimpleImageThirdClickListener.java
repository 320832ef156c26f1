package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.entity.QixiangInfo;

/**
 * Opens the third image, index 2, of the item captured when the row was bound.
 */
class SimpleImageThirdClickListener implements android.view.View.OnClickListener {
    final WeatherImageSimpleAdapter adapter;
    final QixiangInfo info;

    SimpleImageThirdClickListener(WeatherImageSimpleAdapter weatherImageSimpleAdapter, QixiangInfo qinfo) {
        this.adapter = weatherImageSimpleAdapter;
        this.info = qinfo;
    }

    public void onClick(View view)
    {
        adapter.openImageActivity(info, 2);
    }
}
