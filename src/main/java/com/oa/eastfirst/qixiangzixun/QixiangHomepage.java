/*
 * Inflates the layout once and requests a JSON array, which HomepageCallback stores as two videos
 * and a banner; updateViews then fills the banner and the two video slots. Pull-to-refresh runs
 * getData again, and three tab areas switch the parent fragment's pager. A slot's play button
 * releases the shared VideoPlaybackManager player, starts that slot's video, and hides and closes
 * the other slot's player. The playback callback restores the slot when playback completes or
 * stops.
 */
package com.oa.eastfirst.qixiangzixun;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.oa.eastfirst.activity.FullVideoActivity;
import com.oa.eastfirst.activity.SingleImageActivity;
import com.oa.eastfirst.adapter.WeatherImageAdapter;
import com.oa.eastfirst.base.NewBaseFragment;
import com.oa.eastfirst.entity.QixiangInfo;
import com.oa.eastfirst.entity.QixiangtoutiaoMp4BO;
import com.oa.eastfirst.fragemnt.QiXiangTouTiaoFragment;
import com.oa.eastfirst.util.VideoPlaybackManager;
import com.oa.eastfirst.pulltorefresh.PullToRefreshListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.VideoSuperPlayer;
import com.oa.eastfirst.view.PullToRefreshView;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QixiangHomepage extends NewBaseFragment implements View.OnClickListener {

	private View rootView;
	private AQuery query;
	private PullToRefreshListView listView;
	/**
	 * The adapter is bound to items, which HomepageCallback refills with the single banner entry.
	 */
	WeatherImageAdapter adapter;
	ScrollView scrollView;
	PullToRefreshView refreshView;

	/**
	 * Both stay null until the first successful response, and updateViews dereferences them.
	 */
	QixiangtoutiaoMp4BO firstVideo,secondVideo;
	/**
	 * The three tab listeners need this field; when the no-argument constructor is used, onCreate
	 * fills it in.
	 */
	QiXiangTouTiaoFragment parentFragment;
	QixiangInfo bannerInfo;
	
	
	public QixiangHomepage(QiXiangTouTiaoFragment parentFragment){
		this.parentFragment = parentFragment;
	}

	public QixiangHomepage() {
	}

	/**
	 * HomepageCallback clears this flag after each response.
	 */
	boolean isPlaying;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Covers instances made by the no-argument constructor: the parent is taken from the
		// fragment manager when it is a QiXiangTouTiaoFragment.
		if (parentFragment == null && getParentFragment() instanceof QiXiangTouTiaoFragment) {
			parentFragment = (QiXiangTouTiaoFragment) getParentFragment();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (isPlaying);
		}

	}

	@Override
	public void onRefresh() {


	}

	@Override
	public View oninitCenterView(LayoutInflater layoutInflater, ViewGroup arg1,
			Bundle arg2) {
		// Inflation and the data request happen only once per instance; later calls reuse the
		// cached rootView.
		if (rootView == null) {

			rootView = layoutInflater.inflate(
					R.layout.fragment_qixianghomepage_layout, null);
			// query must exist before getData runs, because getData uses it.
			query = new AQuery(getActivity());

			initViews();

			getData();
		} else {
			// A view that still has a parent cannot be added to a new container, so the reused
			// view is removed from its old container first.
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void getData() {
		// the timestamp keeps the response from being served from cache
		query.ajax(
				"http://weather.example/share/qxtt/qxtt.json?"
						+ System.currentTimeMillis(),
				JSONArray.class, new HomepageCallback(this));
	}

	private void initViews() {
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		refreshView = (PullToRefreshView) rootView
				.findViewById(R.id.pull_torefresh_view);

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.shijin_listView);

		// The adapter holds the same list object, so changes made by HomepageCallback appear after
		// notifyDataSetChanged.
		adapter = new WeatherImageAdapter(getActivity(), items);
		listView.setAdapter(adapter);

		refreshView.setOnRefreshListener(new HomepageRefreshListener(this));
		
		rootView.findViewById(R.id.to_yubao_layout).setOnClickListener(new YubaoTabClickListener(this));
		rootView.findViewById(R.id.to_qixiang_layout).setOnClickListener(new QixiangTabClickListener(this));
		rootView.findViewById(R.id.to_meitu_layout).setOnClickListener(new MeitiTabClickListener(this));
		
		rootView.findViewById(R.id.banner_img).setOnClickListener(new BannerClickListener(this));
	}

	public void openImage(String imgurl) {
		Intent intent = new Intent(getActivity(), SingleImageActivity.class);
		intent.putExtra("image_show", imgurl);
		getActivity().startActivity(intent);
	}

	/**
	 * Call this only after a successful parse, because it dereferences bannerInfo, firstVideo and
	 * secondVideo without null checks.
	 */
	public void updateViews() {
		scrollView.setVisibility(View.VISIBLE);

		((AQuery) query.id(R.id.banner_img)).image(bannerInfo.getImg1());
		((AQuery) query.id(R.id.banner_title)).text(bannerInfo.getTitle());

		((AQuery) query.id(R.id.tv_videotitle)).text(firstVideo.getTitle());
		((AQuery) query.id(R.id.icon)).image(firstVideo.getImg());
		// The playback callback later puts these QixiangInfo copies into the fullscreen intent.
		final QixiangInfo video1 = new QixiangInfo();
		video1.setTitle(firstVideo.getTitle());
		video1.setUrl(firstVideo.getMp4());
		video1.setImg(firstVideo.getImg());

		
		final QixiangInfo video2 = new QixiangInfo();
		video2.setTitle(secondVideo.getTitle());
		video2.setUrl(secondVideo.getMp4());
		video2.setImg(secondVideo.getImg());

		// Slot 0 gets the first video and slot 1 the second; the position tells the listener which
		// other player to hide.
		query.id(R.id.play_btn)
				.getView()
				.setOnClickListener(
						new HomepagePlayClickListener(query.id(R.id.play_btn)
								.getImageView(), (VideoSuperPlayer) query.id(R.id.video)
								.getView(), 0,  firstVideo,video1));

		((AQuery) query.id(R.id.tv_videotitle2)).text(secondVideo.getTitle());
		((AQuery) query.id(R.id.icon2)).image(secondVideo.getImg());

		query.id(R.id.play_btn2)
				.getView()
				.setOnClickListener(
						new HomepagePlayClickListener(query.id(R.id.play_btn2)
								.getImageView(), (VideoSuperPlayer) query.id(R.id.video2)
								.getView(), 1, secondVideo,video2));

		// Scrolls back to the top one second after this call has set the new content.
		scrollView.postDelayed(new ScrollToTopRunnable(this), 1000);
	}

	private boolean isVideoPlaying;
	private int playingPosition = -1;
	List<QixiangInfo> items = new ArrayList<QixiangInfo>();

	/**
	 * Starts one slot's video and hides the other slot; position 0 or 1 tells the two slots apart.
	 */
	class HomepagePlayClickListener implements View.OnClickListener {

		ImageView playButton;
		VideoSuperPlayer player;
		int position;
		QixiangtoutiaoMp4BO video;
		QixiangInfo info;

		public HomepagePlayClickListener(ImageView playButton,
				VideoSuperPlayer player, int position, QixiangtoutiaoMp4BO video,QixiangInfo info) {
			super();
			this.position = position;
			this.player = player;
			this.playButton = playButton;
			this.video = video;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// The shared player is released before loading, so a video playing in the other slot
			// stops first.
			VideoPlaybackManager.release();
			isVideoPlaying = true;
			player.setVisibility(View.VISIBLE);

			player.loadAndPlay(VideoPlaybackManager.getMediaPlayer(), video.getMp4(), 0, false);
			player.setVideoPlayCallback(new HomepageVideoPlayCallback(position,
					playButton, player, video,info));

			player.setVisibility(View.VISIBLE);

			// stop and hide the other player
			VideoSuperPlayer playing;
			// Position 0 hides its own title, restores slot 1's title and picks slot 1's player to
			// close; position 1 does the reverse.
			if (position == 0) {
				((AQuery) query.id(R.id.tv_videotitle2)).visibility(View.VISIBLE);
				((AQuery) query.id(R.id.tv_videotitle))
						.visibility(View.GONE);
				playing = (VideoSuperPlayer) ((AQuery) query
						.id(R.id.video2)).getView();
			} else {
				((AQuery) query.id(R.id.tv_videotitle))
						.visibility(View.VISIBLE);
				((AQuery) query.id(R.id.tv_videotitle2)).visibility(View.GONE);

				playing = (VideoSuperPlayer) ((AQuery) query
						.id(R.id.video)).getView();
			}
			// The other slot's player is hidden and closed, so only this slot's player stays
			// visible.
			playing.setVisibility(View.GONE);
			playing.close();
		}

	}

	/**
	 * Restores a slot when playback completes or is stopped, and opens fullscreen playback when
	 * the player asks for it.
	 */
	class HomepageVideoPlayCallback implements VideoSuperPlayer.PlaybackListener {
		ImageView playButton;
		QixiangtoutiaoMp4BO video;
		VideoSuperPlayer player;
		int position;
		QixiangInfo info;

		public HomepageVideoPlayCallback(int position, ImageView playButton,
				VideoSuperPlayer player, QixiangtoutiaoMp4BO video,QixiangInfo info) {
			super();
			this.playButton = playButton;
			this.video = video;
			this.player = player;
			this.position = position;
			this.info = info;
		}

		@Override
		public void onComplete() {
			resetPlayer();

		}

		@Override
		public void onFullscreen() {
			// Acts only in portrait. The intent carries the QixiangInfo and the player's current
			// position, and request code 1 marks the result.
			if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				Intent intent = new Intent(new Intent(getActivity(),
						FullVideoActivity.class));
				intent.putExtra("video", info);
				intent.putExtra("position", player.getCurrentPosition());
				getActivity().startActivityForResult(intent, 1);

			}

		}

		@Override
		public void onStop() {

			resetPlayer();

		}

		/**
		 * Undoes what the play listener set up: it releases the shared player, shows the play
		 * button, hides the player and brings back this slot's title, which the play listener hid.
		 */
		private void resetPlayer() {
			isVideoPlaying = false;
			playingPosition = -1;
			player.close();
			VideoPlaybackManager.release();
			playButton.setVisibility(View.VISIBLE);
			player.setVisibility(View.GONE);
			if (position == 0) {
				((AQuery) query.id(R.id.tv_videotitle)).visibility(View.VISIBLE);
			} else {
				((AQuery) query.id(R.id.tv_videotitle2)).visibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {



		switch (v.getId()) {
		case R.id.tianqiyubao_layout:

			if (firstVideo != null) {
			}
			break;

		}

	}

	@Override
	public void refreshListView() {

	}

	@Override
	public View onSuccessedView() {
		return null;
	}

	@Override
	public LoadingPage.PageState onLoad(String arg0) {
		return null;
	}

}
