/*
 * Handles taps on a row's first image by asking the adapter to open the image screen for that
 * row's entry, starting at index 0.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.entity.QixiangInfo;

class ImageFirstClickListener implements android.view.View.OnClickListener {
    final WeatherImageAdapter adapter;
    final QixiangInfo info;

    ImageFirstClickListener(WeatherImageAdapter weatherImageAdapter, QixiangInfo qinfo) {
        this.adapter = weatherImageAdapter;
        this.info = qinfo;
    }

    public void onClick(View view)
    {
        adapter.openImageActivity(info, 0);
    }
}
