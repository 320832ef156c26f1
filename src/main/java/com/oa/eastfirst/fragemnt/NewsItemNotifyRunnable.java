/*
 * Posted by the item click listener to tell the news fragment's adapter that its data changed, so
 * the list redraws.
 */
package com.oa.eastfirst.fragemnt;

class NewsItemNotifyRunnable implements Runnable {
    final NewsItemClickListener outer;

    NewsItemNotifyRunnable(NewsItemClickListener newsitemclicklistener) {
        outer = newsitemclicklistener;
    }

    public void run() {
        outer.fragment.adapter.notifyDataSetChanged();
    }
}
