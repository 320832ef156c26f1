/*
 * Shows a pull-to-refresh list of videos loaded from a JSON array; MeiriyubaoCallback fills items,
 * and the adapter draws one row per entry. Tapping a row's play button stores its position in
 * playingPosition and redraws, so getView keeps only that row's player visible and closes the
 * others. MeiriyubaoScrollListener and the playback callback set playingPosition back to -1 when
 * the row scrolls away, completes or stops. Pulling the list reloads the data.
 */
package com.oa.eastfirst.qixiangzixun;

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
import com.oa.eastfirst.util.VideoPlaybackManager;
import com.oa.eastfirst.pulltorefresh.PullToRefreshBase;
import com.oa.eastfirst.pulltorefresh.PullToRefreshListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.VideoSuperPlayer;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QixiangMeiriyubao extends NewBaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	View rootView;
	PullToRefreshListView listView;
	/**
	 * Created in initViews, so it stays null until the view is first built.
	 */
	List<QixiangInfo> items;
	boolean isPlaying;
	VideoListAdapter adapter;

	@Override
	public View oninitCenterView(LayoutInflater layoutInflater, ViewGroup arg1,
			Bundle arg2) {

		// Inflation, setup and the first request happen once per instance; later calls return the
		// cached view.
		if (rootView == null) {

			rootView = layoutInflater.inflate(R.layout.qixiangwuyu_layout, null);
			initViews();

			// This call must follow initViews, which creates the query and the items list that the
			// request and its callback use.
			getData();
		} else {
			// A reused view may still be attached elsewhere, so it is removed from its old
			// container before it is returned.
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void getData() {

		query.ajax("http://weather.example/share/qxtt/mryb.json",
				JSONArray.class, new MeiriyubaoCallback(this));
	}

	private AQuery query;

	private void initViews() {
		query = new AQuery(getActivity());

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.wuyu_listView);

		// Created before the adapter, because the adapter's methods read this list directly.
		items = new ArrayList<QixiangInfo>();

		adapter = new VideoListAdapter(getActivity());
		listView.setAdapter(adapter);

		// The scroll listener compares playingPosition with the visible range of the list's inner
		// ListView.
		listView.setOnScrollListener(new MeiriyubaoScrollListener(this));

		listView.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void refreshListView() {

	}

	class VideoListAdapter extends BaseAdapter {
		private Context context;
		LayoutInflater inflater;

		public VideoListAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public QixiangInfo getInfo(int position) {
			return items.get(position);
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
		public int getCount() {
			return items.size();
		}

		/**
		 * Rows are recycled through a view holder, so each bind resets the title, icon, click
		 * listener and player visibility for the current position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VideoViewHolder holder = null;
			if (convertView == null) {
				holder = new VideoViewHolder();
				convertView = inflater.inflate(R.layout.list_video_item, parent,
						false);
				holder.player = (VideoSuperPlayer) convertView
						.findViewById(R.id.video);
				holder.playButton = (ImageView) convertView
						.findViewById(R.id.play_btn);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_videotitle);

				holder.iconView = (ImageView) convertView
						.findViewById(R.id.icon);

				convertView.setTag(holder);
			} else {
				holder = (VideoViewHolder) convertView.getTag();
			}

			holder.titleView.setText(getInfo(position).getTitle());

			((AQuery) query.id(holder.iconView)).image(getInfo(position)
					.getImg(), false, true);
			// A new listener is made on each bind, because a recycled view can move to another
			// position.
			holder.playButton.setOnClickListener(new ListPlayClickListener(
					holder.playButton, holder.player, position));

			// only the row that is playing keeps its player visible
			if (playingPosition == position) {
				holder.player.setVisibility(View.VISIBLE);

			} else {
				holder.player.setVisibility(View.GONE);
				// The player is closed as well as hidden, so a recycled row carries no player over
				// from its earlier position.
				holder.player.close();

			}

			return convertView;
		}

		class VideoViewHolder {

			private VideoSuperPlayer player;
			private ImageView playButton;
			private ImageView iconView;
			private TextView titleView;
		}

		class ListPlayClickListener implements View.OnClickListener {
			ImageView playButton;
			VideoSuperPlayer player;
			int position;

			public ListPlayClickListener(ImageView playButton,
					VideoSuperPlayer player, int position) {
				super();
				this.position = position;
				this.player = player;
				this.playButton = playButton;
			}

			@Override
			public void onClick(View v) {
				// Any video from another row is released before this row loads its URL.
				VideoPlaybackManager.release();
				playingPosition = position;
				isPlaying = true;
				player.setVisibility(View.VISIBLE);

				player.loadAndPlay(VideoPlaybackManager.getMediaPlayer(), items.get(position)
						.getUrl(), 0, false);
				player.setVideoPlayCallback(new ListVideoPlayCallback(
						playButton, player, items.get(position)));

				// Redrawing makes getView hide and close the players of every other row, since
				// only playingPosition stays visible.
				VideoListAdapter.this.notifyDataSetChanged();
			}

		}

		class ListVideoPlayCallback implements VideoSuperPlayer.PlaybackListener {
			ImageView playButton;
			QixiangInfo info;
			VideoSuperPlayer player;

			public ListVideoPlayCallback(ImageView playButton,
					VideoSuperPlayer player, QixiangInfo info) {
				super();
				this.playButton = playButton;
				this.info = info;
				this.player = player;
			}

			@Override
			public void onComplete() {
				resetPlayer();

			}

			@Override
			public void onFullscreen() {
				// context is the activity passed in from initViews, so the cast holds. The intent
				// carries the row's QixiangInfo and its current position with request code 1.
				if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					Intent intent = new Intent(new Intent(context,
							FullVideoActivity.class));
					intent.putExtra("video", info);
					intent.putExtra("position", player.getCurrentPosition());
					((Activity) context).startActivityForResult(intent, 1);

				}

			}

			@Override
			public void onStop() {

				resetPlayer();

			}

			/**
			 * Clears playingPosition so later redraws hide this row's player, then releases the
			 * shared player and shows the play button again.
			 */
			private void resetPlayer() {
				isPlaying = false;
				playingPosition = -1;

				player.close();

				VideoPlaybackManager.release();
				playButton.setVisibility(View.VISIBLE);
				player.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public View onSuccessedView() {
		return null;
	}

	@Override
	public LoadingPage.PageState onLoad(String arg0) {
		return null;
	}

	/**
	 * -1 marks that no row is playing, so getView hides every row's player.
	 */
	int playingPosition = -1;

	/**
	 * Reloads the list; MeiriyubaoCallback ends the refresh animation through onRefreshComplete.
	 */
	@Override
	public void onPullToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();

	}

}
