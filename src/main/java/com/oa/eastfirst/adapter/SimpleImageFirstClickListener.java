/*
 * Handles taps on the first image of a row built by the simple weather adapter, asking it to open
 * the image screen for that entry at index 0.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.entity.QixiangInfo;

class SimpleImageFirstClickListener implements android.view.View.OnClickListener {
    final WeatherImageSimpleAdapter adapter;
    final QixiangInfo info;

    SimpleImageFirstClickListener(WeatherImageSimpleAdapter weatherImageSimpleAdapter, QixiangInfo qinfo) {
        this.adapter = weatherImageSimpleAdapter;
        this.info = qinfo;
    }

    public void onClick(View view)
    {
        adapter.openImageActivity(info, 0);
    }
}
