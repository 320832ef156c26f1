/*
 * Ends video playback in QixiangMeiriyubao when the playing row leaves the visible range of the
 * list. It clears the play state, redraws the rows so getView hides that player, and releases the
 * shared media player.
 */
package com.oa.eastfirst.qixiangzixun;

import android.widget.AbsListView;
import android.widget.ListView;

import com.oa.eastfirst.util.VideoPlaybackManager;

class MeiriyubaoScrollListener implements AbsListView.OnScrollListener {
    final QixiangMeiriyubao fragment;
    MeiriyubaoScrollListener(QixiangMeiriyubao fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // stops playback once the playing row scrolls out of view
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example: with visible positions 3 to 7 and playingPosition 2, the row is out of range.
        // The -1 used for "nothing playing" is also below every position, so the isPlaying check
        // is what stops a reset on every scroll.
        if (fragment.playingPosition < ((ListView) fragment.listView.getRefreshableView())
                .getFirstVisiblePosition()
                || fragment.playingPosition > ((ListView) fragment.listView.getRefreshableView())
                .getLastVisiblePosition()) {
            if (fragment.isPlaying) {
                fragment.playingPosition = -1;
                fragment.isPlaying = false;
                fragment.adapter.notifyDataSetChanged();
                VideoPlaybackManager.release();
            }
        }
    }
}
