/*
 * Restores the news fragment's list, redraws the adapter with the restored data and then hides the
 * refresh helper.
 */
package com.oa.eastfirst.fragemnt;

class NewsRefreshRunnable2 implements Runnable {
    final NewsRefreshRunnable holder;

    NewsRefreshRunnable2(NewsRefreshRunnable holder2) {
    	holder = holder2;
    }

    public void run() {
    	holder.fragment.restoreNewsList();
        holder.fragment.adapter.notifyDataSetChanged();
        holder.fragment.refreshHelper.hide();
    }
}
