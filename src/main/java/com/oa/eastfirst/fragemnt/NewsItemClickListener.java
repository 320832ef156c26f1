/*
 * Opens the news detail screen when a row of the news list is tapped. A top-news row opens the
 * first element of newsItems with its large image. A regular row opens the element at the tapped
 * position with its small image, after adding that item's url to a comma-joined preference of seen
 * news and scheduling a list redraw 300 ms later. Load-more and ad rows open nothing. Both paths
 * put the item's fields in a bundle under topnewsinfo, mark the item as current news in
 * FavoriteDao and record a click.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.db.FavoriteDao;
import com.oa.eastfirst.util.CommonUtil;
import com.oa.eastfirst.util.EastdayPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.songheng.framework.util.CommonUtils;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment fragment;

    NewsItemClickListener(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
        // The top-news row maps to newsItems index 0, whatever position was tapped.
        if (fragment.adapter.getItemViewType(position) == NewsFragment.TYPE_TOP_NEWS) {
            Intent intent = new Intent(UiUtils.getContext(),
                    NewsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ver", CommonUtils.getVersionName(fragment.activity));
            // The index is fixed to 1 here, while regular items send their list position.
            bundle.putString("idx", String.valueOf(1));
            bundle.putString("url", fragment.newsItems.get(0).getUrl());
            bundle.putString("topic", fragment.newsItems.get(0).getTopic());
            bundle.putString("date", fragment.newsItems.get(0).getDate());
            bundle.putString("type", fragment.newsItems.get(0).getType());
            bundle.putString("imageurl",
                    fragment.newsItems.get(0).getLbimg().get(0).getSrc());
            intent.putExtra("topnewsinfo", bundle);
            FavoriteDao.getInstance(fragment.activity).setCurrentNews(
                    fragment.newsItems.get(0));
            CommonUtil.recordClick();
            // startActivity needs the fragment to be attached to an activity, so a detached
            // fragment skips the launch; the favorite and the click are already recorded by then.
            if (fragment.isAdded()) {
				fragment.startActivity(intent);
			}
        } else if (fragment.adapter.getItemViewType(position) != fragment.TYPE_LOAD_MORE
                && fragment.adapter.getItemViewType(position) != NewsFragment.TYPE_AD) {
            String ids = EastdayPrefs.getString(UiUtils.getContext(),
                    "news_ids_cache", "");
            String tempUrl = fragment.newsItems.get(position).getUrl();
            // Seen urls form one string: tapping a and then b stores "a" and then "a,b". An empty
            // value takes the url alone, with no leading comma.
            if (TextUtils.isEmpty(ids)) {
                EastdayPrefs.putString(UiUtils.getContext(),
                        "news_ids_cache", tempUrl);
            } else {
                // contains is a substring test, so a url that is part of an already stored one is
                // not appended.
                if (!ids.contains(tempUrl)) {
                    ids += "," + tempUrl;
                    EastdayPrefs.putString(UiUtils.getContext(),
                            "news_ids_cache", ids);
                }
            }

            // Redraws the list 300 ms after the seen-url preference has been updated.
            UiUtils.getHandler().postDelayed(new NewsItemNotifyRunnable(this), 300L);
            Intent intent = new Intent(UiUtils.getContext(),
                    NewsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ver", CommonUtils.getVersionName(fragment.activity));
            bundle.putString("idx", String.valueOf(position));
            // Regular items also pass the device id under imei, which the top-news branch does
            // not.
            bundle.putString("imei", BaseApplication.ime);
            bundle.putString("url", fragment.newsItems.get(position)
                    .getUrl());
            bundle.putString("topic", fragment.newsItems.get(position)
                    .getTopic());
            bundle.putString("date", fragment.newsItems.get(position)
                    .getDate());
            bundle.putString("type", fragment.newsItems.get(position)
                    .getType());
            // Regular items take their image from getMiniimg, which needs at least one element.
            bundle.putString("imageurl",
                    fragment.newsItems.get(position).getMiniimg().get(0)
                            .getSrc());
            intent.putExtra("topnewsinfo", bundle);
            CommonUtil.recordClick();
            FavoriteDao.getInstance(fragment.activity).setCurrentNews(
                    fragment.newsItems.get(position));
            fragment.startActivity(intent);
        }
    }
}
