/*
 * Decides whether a visible news page needs reloading, and asks the pager to reload it with
 * message 7, which carries the page index in arg1. Nothing happens while the page is hidden or
 * already refreshing.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.util.NetworkHelper;

class NewsMessageHandler extends Handler {
    final NewsFragment fragment;

    NewsMessageHandler(NewsFragment newsfragment) {
        super();
        fragment = newsfragment;
    }

    public void handleMessage(Message msg) {
        if (fragment.isPageVisible) {
            if (fragment.isRefreshing())
                return;
            if (msg.what == 0) {
                // A pending refresh is served from cached data rather than by a reload. The flag
                // is then cleared, so the next message 0 checks freshness instead.
                if (fragment.refreshPending) {
                    fragment.useCachedData = true;
                    fragment.baseShow(null);
                    fragment.refreshPending = false;
                } else if ((fragment.isValidTimeExpired() || fragment.topNews == null || fragment.topNews
                        .size() <= 0) && NetworkHelper.isNetworkAvailable(fragment.getActivity())) {
                    // Reached only when the data is stale or empty and the network is up;
                    // otherwise the current list stays.
                    Message msg0 = new Message();
                    msg0.what = 7;
                    msg0.arg1 = fragment.index;
                    fragment.pager.getHandler().sendMessage(msg0);
                }
            } else if (msg.what == 1) {
                // Message 1 forces a reload without the staleness or network check.
                Message msg0 = new Message();
                msg0.what = 7;
                msg0.arg1 = fragment.index;
                fragment.pager.getHandler().sendMessage(msg0);
            }
        }
        super.handleMessage(msg);
    }
}
