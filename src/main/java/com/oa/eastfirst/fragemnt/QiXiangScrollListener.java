/*
 * Stops video playback in the weather video list once the playing row scrolls out of view.
 */
package com.oa.eastfirst.fragemnt;

import android.widget.AbsListView;
import android.widget.ListView;

import com.oa.eastfirst.util.VideoPlaybackManager;

class QiXiangScrollListener implements AbsListView.OnScrollListener {
    final QiXiangWuYuFragment fragment;

    QiXiangScrollListener(QiXiangWuYuFragment qixiangfragment) {
        fragment = qixiangfragment;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The playing position is checked against the first and last visible rows. With rows 3 to
        // 8 visible, position 2 or 9 counts as off screen.
        if ((fragment.playingPosition < ((ListView) fragment.listView
                .getRefreshableView()).getFirstVisiblePosition() || fragment.playingPosition > ((ListView) fragment.listView
                .getRefreshableView()).getLastVisiblePosition())
                && fragment.isPlaying == true) {
            // Clears the playing row and its flag, redraws the list and then stops the player.
            fragment.playingPosition = -1;
            fragment.isPlaying = false;
            fragment.adapter.notifyDataSetChanged();
            VideoPlaybackManager.stop();
        }
    }
}
