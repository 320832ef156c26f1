/*
 * Opens the banner's first image in the single-image screen when the banner is tapped; until a
 * response sets bannerInfo with an image, taps do nothing.
 */
package com.oa.eastfirst.qixiangzixun;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final QixiangHomepage homepage;
    BannerClickListener(QixiangHomepage homepage) {
        this.homepage=homepage;
    }

    @Override
    public void onClick(View v) {
        if (homepage.bannerInfo != null
                && homepage.bannerInfo.getImg1() != null) {
            homepage.openImage(homepage.bannerInfo.getImg1());
        }

    }
}
