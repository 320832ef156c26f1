/*
 * Scrolls the homepage's scroll view back to the top; updateViews posts it with a one-second
 * delay.
 */
package com.oa.eastfirst.qixiangzixun;

class ScrollToTopRunnable implements Runnable {
    final QixiangHomepage homepage;
    ScrollToTopRunnable(QixiangHomepage homepage) {
        this.homepage=homepage;
    }

    @Override
    public void run() {
        homepage.scrollView.scrollTo(0, 0);

    }
}
