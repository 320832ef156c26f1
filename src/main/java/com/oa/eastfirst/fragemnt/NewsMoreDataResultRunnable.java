/*
 * Applies a loaded page of extra news on the UI thread, sets the fragment's footer state from that
 * page and redraws the footer.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;

import java.util.List;

class NewsMoreDataResultRunnable implements Runnable {
    final NewsMoreDataRunnable outer;
    final List list;

    NewsMoreDataResultRunnable(NewsMoreDataRunnable newsmoredatarunnable, List list) {
        outer = newsmoredatarunnable;
        this.list = list;
    }

    public void run() {
        // With newsItems empty there is nothing to append to, so the result is dropped.
        if (outer.holder.fragment.newsItems.size() - 1 < 0)
            return;
        // Fewer than 19 items already shown, for example 12, counts as a complete list: the footer
        // switches to no-more and the new page is discarded.
        if (outer.holder.fragment.newsItems.size() < 19
                && outer.holder.fragment.newsItems.size() >= 0) {
            outer.holder.fragment.currentState = outer.holder.fragment.STATE_NO_MORE;
            outer.holder.updateFooter(
            		outer.holder.fragment.loadMoreErrorText,
            		outer.holder.fragment.loadMoreContainer);
            return;
        }
        if (list != null) {
            // A page of 19 or more keeps loading open. A shorter page, such as 7 items, marks the
            // end and sets currentType to no_more. A null list marks an error.
            if (list.size() >= 19)
            	outer.holder.fragment.currentState = outer.holder.fragment.STATE_NORMAL;
            else if (list.size() < 19 && list.size() >= 0) {
            	outer.holder.fragment.currentState = outer.holder.fragment.STATE_NO_MORE;
                BaseApplication.currentType = "no_more";
            }
        } else
        	outer.holder.fragment.currentState = outer.holder.fragment.STATE_ERROR;
        if (list != null) {
        	outer.holder.fragment.newsItems.addAll(list);
            outer.holder.notifyDataSetChanged();
        }
        outer.holder.updateFooter(
        		outer.holder.fragment.loadMoreErrorText,
        		outer.holder.fragment.loadMoreContainer);
    }
}
