/*
 * Retries loading more news when the footer bar is clicked: the fragment state goes back to
 * normal, the footer is redrawn for that state, and the adapter requests the next page.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

class NewsBarClickListener implements View.OnClickListener{
    final NewsFragment.NewsAdapter holder;

    NewsBarClickListener(NewsFragment.NewsAdapter newsAdapter) {
        holder = newsAdapter;
    }

    public void onClick(View view) {
        holder.fragment.currentState = holder.fragment.STATE_NORMAL;
        holder.updateFooter(
        		holder.fragment.loadMoreErrorText,
        		holder.fragment.loadMoreContainer);
        holder.requestLoadMore();
    }
}
