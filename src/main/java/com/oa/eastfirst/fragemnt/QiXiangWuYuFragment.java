/*
 * Shows a pull-to-refresh list of video rows, each with a title, an icon loaded through AQuery and
 * a play button. The content view and list are built once; getData, called at first build and on
 * each pull, requests a JSON array and hands it to QiXiangWuYuCallback. The adapter reads the
 * shared dataList, and playingPosition records which row, if any, is playing, so that only that
 * row's player is visible. Tapping play releases the shared media player, marks the row and loads
 * its URL. Stopping or finishing resets the state, fullscreen opens another activity with the
 * current position, and restorePlayback resumes from the position that activity returns.
 */
package com.oa.eastfirst.fragemnt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.activity.FullVideoActivity;
import com.oa.eastfirst.base.NewBaseFragment;
import com.oa.eastfirst.entity.QixiangInfo;
import com.oa.eastfirst.pulltorefresh.PullToRefreshBase;
import com.oa.eastfirst.pulltorefresh.PullToRefreshListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.VideoSuperPlayer;
import com.oa.eastfirst.util.VideoPlaybackManager;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 气象物语 fragment
 */
public class QiXiangWuYuFragment extends NewBaseFragment implements
        PullToRefreshBase.OnRefreshListener<ListView>{
    PullToRefreshListView listView ;
    View contentView;
    List<QixiangInfo> dataList;
    QixiangAdapter adapter;
    /**
     * -1 means no row is playing; getView compares each row's position with this value to decide
     * whether its player is shown or closed.
     */
    int playingPosition = -1;
    boolean isPlaying;
    private AQuery aQuery;


    @Override
    public void refreshListView() {

    }

    @Override
    public View oninitCenterView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mSavedInstanceState) {
        // The inflated view is kept across view recreations so the list and its data are built and
        // fetched only once.
        if(contentView == null){
            contentView = mInflater.inflate(R.layout.qixiangwuyu_layout,null);
            initViews();
            getData();
        }else{
            // A view can have only one parent, so it is detached from the old container before
            // being returned again.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void getData() {
        // The current time is appended as a query string so each request URL differs and a
        // response cached by URL is not reused.
        String url = "http://mini.eastday.com/songheng/sharefolder/dftq/qxtt/qxwy.json?" + System.currentTimeMillis();
        aQuery.ajax(url,JSONArray.class,new QiXiangWuYuCallback(this));
    }

    /**
     * Must run before getData, because aQuery is created here.
     */
    private void initViews() {
        aQuery = new AQuery(getActivity());
        listView = (PullToRefreshListView)contentView.findViewById(R.id.wuyu_listView);
        dataList = new ArrayList<QixiangInfo>();
        adapter = new QixiangAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new QiXiangScrollListener(this));
        listView.setOnRefreshListener(this);
    }


    @Override
    public View onSuccessedView() {
        return null;
    }

    @Override
    public LoadingPage.PageState onLoad(String page) {
        return null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPullToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull fetches the whole list again through the same callback as the first load.
        getData();
    }

    /**
     * Reads the "position" extra that onFullscreen puts in the intent; if it is absent, 0 is used
     * and playback restarts from the beginning.
     */
    public void restorePlayback(Intent data) {
        VideoPlaybackManager.getMediaPlayer().seekTo(data.getIntExtra("position", 0));
        VideoPlaybackManager.start();
    }


    class  QixiangAdapter extends BaseAdapter{
       private Context context;
       LayoutInflater inflater;

        public QixiangAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Reads dataList directly, so the rows shown always match the list's current contents and
         * size; an out-of-range position throws.
         */
        public QixiangInfo getInfo(int position){
            return dataList.get(position);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return getInfo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: the holder keeps the looked-up child views so findViewById runs
            // only when a row is first inflated.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_video_item,parent, false);
                holder.player = (VideoSuperPlayer)convertView.findViewById(R.id.video);
                holder.playButton = (ImageView)convertView.findViewById(R.id.play_btn);
                holder.titleView = (TextView)convertView.findViewById(R.id.tv_videotitle);
                holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.titleView.setText(getInfo(position).getTitle());
            aQuery.id(holder.iconView).image(getInfo(position).getImg());
            // A new listener is set on every bind, because a recycled row may now stand for a
            // different position.
            holder.playButton.setOnClickListener(new PlayClickListener(holder.playButton,holder.player,position));
            // Recycled rows that were playing earlier are closed here, so only the row at
            // playingPosition keeps a visible player.
            if(playingPosition == position){
                holder.player.setVisibility(View.VISIBLE);
            }else{
                holder.player.setVisibility(View.GONE);
                holder.player.close();
            }
            return convertView;
        }

        class ViewHolder{
            private ImageView  iconView;
            private TextView titleView ;
            private VideoSuperPlayer player;
            private ImageView playButton ;
        }

        class PlayClickListener implements View.OnClickListener {
            int position ;
            ImageView cover ;
            VideoSuperPlayer player;

            public PlayClickListener(ImageView cover,VideoSuperPlayer player,int position){
                this.position = position;
                this.player = player;
                this.cover = cover;
            }

            @Override
            public void onClick(View v) {
                // Releasing first stops any other row's video, since all rows share the one media
                // player.
                VideoPlaybackManager.release();
                playingPosition = position;
                isPlaying = true;
                player.setVisibility(View.VISIBLE);
                player.loadAndPlay(VideoPlaybackManager.getMediaPlayer(), dataList.get(position).getUrl(), 0, false);
                player.setVideoPlayCallback(new VideoPlayCallback(cover,player,dataList.get(position)));
                // Rebinds the visible rows so the previously playing row, now not at
                // playingPosition, is closed and hidden.
                notifyDataSetChanged();
            }
        }

        class VideoPlayCallback implements VideoSuperPlayer.PlaybackListener {
            ImageView cover ;
            VideoSuperPlayer player ;
            QixiangInfo info;

            public VideoPlayCallback(ImageView cover,VideoSuperPlayer player, QixiangInfo info) {
                this.cover = cover;
                this.info = info;
                this.player = player;
            }

            @Override
            public void onComplete() {
                resetPlayback();
            }

            @Override
            public void onFullscreen() {
                // Fullscreen opens only from portrait, with request code 1; the cast needs the
                // adapter's context to be an Activity, which getActivity() supplies.
                if (((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    Intent intent = new Intent(context, FullVideoActivity.class);
                    intent.putExtra("video", info);
                    intent.putExtra("position", player.getCurrentPosition());
                    ((Activity)context).startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onStop() {
                resetPlayback();
            }

            /**
             * Clears the playing markers first so that later rebinds hide this row's player, then
             * closes it, releases the shared player and shows the play button again.
             */
            private void resetPlayback() {
                isPlaying = false;
                playingPosition = -1;
                player.close();
                VideoPlaybackManager.release();
                cover.setVisibility(View.VISIBLE);
                player.setVisibility(View.GONE);
            }
        }

    }
}
