/*
 * Supplies an anonymous ScrollView subclass as the refreshable view, and that subclass reports
 * each scroll change to the single listener set with setOnScrollListener.
 */
package com.oa.eastfirst.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView that reports each scroll change to its listener.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface OnScrollChangedListener {
        /** @param scrollY the new scroll position; @param y the previous one */
        void onScrollChanged(float scrollY, float y);
    }

    /**
     * Only one listener is held; a later set replaces it, and null stops the reports.
     */
    OnScrollChangedListener scrollListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollListener != null) {
                    // Only the vertical positions t and oldt are passed on, widened to float; the
                    // horizontal ones are dropped.
                    scrollListener.onScrollChanged(t, oldt);
                }
            }
        };
    }

    @Override
    protected boolean isReadyForPull() {
        // A pull is allowed only at scroll position 0, the top of the content.
        return getRefreshableView().getScrollY() == 0;
    }
}
