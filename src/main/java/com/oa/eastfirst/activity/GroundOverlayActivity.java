/*
 * Shows a timed series of overlay images on a map and lets the user animate them or scrub through
 * them with a seek bar. onCreate builds the views and a map controller whose JSON result arrives
 * in onGetJiangYu. That method parses the picture list with Gson, sizes the seek bar, labels the
 * time scale and hands the list to a picture cache. onDownloadFinished counts the finished
 * downloads reported to it and posts message 0 once nearly all are in. Play and pause schedule and
 * cancel message 1 on the shared handler, and showCurrentFrame draws the bitmap at currentIndex.
 */
package com.oa.eastfirst.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.google.gson.Gson;
import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.entity.JiangyuPicBO;
import com.oa.eastfirst.entity.JiangyuReturnJSON;
import com.oa.eastfirst.ui.widget.CustomGestureView;
import com.oa.eastfirst.ui.widget.KeduView;
import com.oa.eastfirst.util.ToastUtil;
import com.oa.eastfirst.weather.JiangyuMapController;
import com.oa.eastfirst.weather.JiangyuPicCache;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import com.oa.eastfirst.util.NetworkHelper;

public class GroundOverlayActivity extends BaseStatusBarActivity implements
		JiangyuPicCache.DownloadListener2, JiangyuMapController.JiangyuListener
{
	JiangyuMapController mapHelper;

	TextView titleView;

	int currentIndex = 0;

	Handler handler = new GroundOverlayHandler(this);

	/**
	 * Placeholder frame count for the seek bar until onGetJiangYu replaces it with the real list
	 * size.
	 */
	int totalCount = 36;

	int finishedCount = 0;

	List<JiangyuPicBO> picList = new ArrayList<JiangyuPicBO>();

	boolean playing;

	SeekBar seekBar;

	private TextView timeText;

	JiangyuPicCache overlayLoader;

	private KeduView keduView;

	boolean loaded;

	private ImageView backButton;

	ImageView maskView;

	private ImageView playButton;

	JiangyuReturnJSON jiangyuResult;

	/**
	 * While true, finished downloads are ignored and not counted.
	 */
	boolean stopped;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.groundoverlay_activity);

		initViews(savedInstanceState);

		showProgressDialog();

		LocationDialog.setCancelableOnTouch(false);

		fitViewBelowStatusBar(findViewById(R.id.root_view));
		configContentBellowStatusBarView(findViewById(R.id.content_bellow_statusbar_view), GroundOverlayActivity.this);
	}

	private void initMap(Bundle savedInstanceState)
	{
		MapView mapView = (MapView) findViewById(R.id.map);
		CustomGestureView view = (CustomGestureView) findViewById(R.id.custom_gesture_view);
		// The controller reports its data back through setListener below, so onGetJiangYu runs on
		// this activity.
		mapHelper = new JiangyuMapController(mapView, view, this, false);
		mapHelper.onCreate(savedInstanceState);
		mapHelper.setListener(this);
	}

	/**
	 * Removing message 1 cancels any pending frame tick, so the animation stops even if a tick was
	 * already queued.
	 */
	final void stopPlay()
	{
		playing = false;
		handler.removeMessages(1);
		playButton.setImageResource(R.drawable.play_btn);
	}

	final void startPlay()
	{
		playing = true;
		// Clearing first keeps repeated start calls from queuing more than one pending tick; the
		// first tick fires after 500 ms.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 500L);
		playButton.setImageResource(R.drawable.pause_btn);
	}

	private void initViews(Bundle savedInstanceState)
	{
		// The map comes first, since the controller is created here from the layout's map view.
		initMap(savedInstanceState);
		titleView = (TextView) findViewById(R.id.title);
		maskView = (ImageView) findViewById(R.id.mask);

		keduView = (KeduView) findViewById(R.id.kedu_view);
		backButton = (ImageView) findViewById(R.id.top_back);
		playButton = (ImageView) findViewById(R.id.play_btn);
		playButton.setOnClickListener(new GroundOverlayPlayListener(this));
		backButton.setOnClickListener(new GroundOverlayCloseListener(this));
		timeText = (TextView) findViewById(R.id.time);

		playButton = (ImageView) findViewById(R.id.play_btn);

		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setProgress(0);
		// Uses the placeholder of 36 steps; onGetJiangYu later narrows the range to the real list.
		seekBar.setMax(totalCount);
		seekBar.setOnSeekBarChangeListener(new GroundOverlaySeekListener(this));
	}

	final void showCurrentFrame()
	{
		Bitmap bitmap = overlayLoader.getBitmap(currentIndex);
		// A frame that is not downloaded yet or was recycled is skipped, leaving the map's current
		// overlay unchanged.
		if (bitmap != null && !bitmap.isRecycled())
		{
			mapHelper.setOverlayImage(bitmap);
		}
	}

	/**
	 * Set by onPause when playback was running, so onResume restarts it exactly once.
	 */
	boolean resumePlaying;

	@Override
	protected void onResume()
	{
		super.onResume();

		if (resumePlaying)
		{
			resumePlaying = false;
			startPlay();
		}

		mapHelper.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Stopping here halts the queued ticks while the activity is in the background.
		if (playing)
		{
			resumePlaying = true;
			stopPlay();
		}
		mapHelper.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (mapHelper != null)
		{
			mapHelper.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mapHelper != null)
		{
			mapHelper.onDestroy();
		}

		// The cache is only created once data arrives, so it can still be null if the activity
		// closes first; cancelling stops its outstanding downloads.
		if (overlayLoader != null)
		{
			overlayLoader.cancelAll();
		}
	}

	@Override
	public void onDownloadFinished(JiangyuPicBO jiangyuPicBO)
	{
		if(!stopped){
		finishedCount++;
		Log.d("GroundOverlayActivity", "onDownloadFinished finishedCount"
				+ finishedCount + "totalCount" + totalCount);
		// Fires from the (totalCount - 2)th download onward: with 36 pictures, downloads 34, 35
		// and 36 each post message 0, and removing it first leaves at most one pending.
		if (finishedCount >= totalCount - 2)
		{
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
			Log.d("GroundOverlayActivity", "onDownloadFinished");
		}

	}
	}

	@Override
	public void onGetJiangYu(JSONObject result)
	{
		if (result != null)
		{
			String respone = result.toString();
			Gson gson = new Gson();
			jiangyuResult = gson.fromJson(respone, JiangyuReturnJSON.class);
			jiangyuResult.getZuobiao();
			picList = jiangyuResult.getInfo();
			if (picList != null)
			{
				totalCount = picList.size();
				// Progress runs 0 to n-1 so it maps straight to list indexes; 36 pictures give
				// 0..35.
				seekBar.setMax(totalCount - 1);

				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
				timeText.setText("今天" + simpleDateFormat.format(calendar.getTime()) + "更新");
				timeText.setTextColor(Color.BLACK);

				// Guards get(0) against an empty list; the first and last picture times, in
				// "yyyy-MM-dd HH:mm", set the start and end of the time scale. A parse failure is
				// only logged, and the cache below is still created.
				if (totalCount > 0)
				{
					JiangyuPicBO jiang = picList.get(0);
					try
					{
						String time = jiang.getTime();
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						Date date = format.parse(time);
						keduView.setHourText(date);

						keduView.setEndDate(format.parse((picList.get(picList.size()-1).getTime())));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				this.overlayLoader = new JiangyuPicCache(picList, this);
			}

		}
		else
		{
			// A null result only changes the UI when the network is down: the time text turns red
			// and the mask is shown.
			if (!NetworkHelper.isNetworkAvailable(GroundOverlayActivity.this))
			{
				ToastUtil.showShortToast(GroundOverlayActivity.this, "请检查您的网络设置");
				timeText.setTextColor(Color.RED);
				maskView.setVisibility(View.VISIBLE);
			}
		}

	}
}
