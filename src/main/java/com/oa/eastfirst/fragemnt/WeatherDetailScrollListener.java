/*
 * Reacts to scrolling of the weather detail page by fading the background image and by showing
 * each of two feature guides once. The fade depends on the scroll distance measured against
 * two-thirds of the screen height. The guides appear when the scroll passes the home section, and
 * then that section plus the whole-day section. A preference flag keeps each guide from showing
 * twice.
 */
package com.oa.eastfirst.fragemnt;

import android.annotation.SuppressLint;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.pulltorefresh.PullToRefreshScrollView;
import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;

class WeatherDetailScrollListener implements PullToRefreshScrollView.OnScrollChangedListener {
    final WeatherDetailFragment fragment;

    WeatherDetailScrollListener(WeatherDetailFragment weatherdetailfragment) {
        fragment = weatherdetailfragment;
    }

    @Override
    @SuppressLint({ "NewApi" })
	public void onScrollChanged(float scrollY, float y) {
        float alpha;
        // At two-thirds of the screen height or more the image is fully transparent, and at zero
        // scroll it is fully opaque.
        if (scrollY >= BaseApplication.screenHeight * 2 / 3)
            fragment.bgImage.setAlpha(0F);
        else if (scrollY == (float) 0)
            fragment.bgImage.setAlpha(1.0F);
        else if (scrollY < BaseApplication.screenHeight * 2 / 3) {
            // Alpha changes in proportion to the distance between y and scrollY over that range.
            // With screenHeight 1800 the range is 1200, so a 120-pixel difference changes alpha by
            // 0.1.
            float offset = 1.0F / (BaseApplication.screenHeight * 2 / 3);
            if (scrollY < y) {
                alpha = fragment.bgImage.getAlpha() + offset * (y - scrollY);
            } else {
                float tempY = y;
                alpha = fragment.bgImage.getAlpha() + offset * (tempY - scrollY);
            }
            // The result is clamped to between 0 and 1 before it is applied.
            float finalAlpha = alpha > 1.0F ? 1.0F : alpha;
            finalAlpha = finalAlpha < 0F ? 0F : finalAlpha;
            fragment.bgImage.setAlpha(finalAlpha);
        }
        // 显示24小时功能指引
        if (scrollY >= (float) fragment.homePageLayout.getHeight()
                && !DefaultPrefs.getBoolean(fragment.activity, "guide24",
                false)) {
            fragment.showGuideBelowList(R.drawable.guide_twentyfour);
            DefaultPrefs.putBoolean(fragment.activity, "guide24", true);
        }
        // 显示15天功能指引
        if (scrollY >= (float) (fragment.homePageLayout.getHeight() + fragment.wholeDayLayout
                .getHeight())
                && !DefaultPrefs.getBoolean(fragment.activity, "guide15",
                false)) {
            fragment.showGuideCenter(R.drawable.guide_15);
            DefaultPrefs.putBoolean(fragment.activity, "guide15", true);
        }
    }
}
