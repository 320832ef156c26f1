/*
 * Shows an animated loop of weather radar frames with play, pause and seek-bar scrubbing. initView
 * opens a progress dialog, attaches the click and seek listeners, and calls getData to fetch the
 * frame list as a JSON array through AQuery. onGetJiangYu builds a JiangyuPicBO from each entry's
 * img and time and hands the list to a new JiangyuPicCache. As the cache reports downloads,
 * onDownloadFinished posts handler message 0 near the end, while startPlaying and bindRetryViews
 * queue and cancel message 1. showCurrentPic draws the bitmap at currentIndex.
 */
package com.oa.eastfirst.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.oa.eastfirst.BaseNetworkActivity;
import com.oa.eastfirst.entity.JiangyuPicBO;
import com.oa.eastfirst.ui.widget.ImageViewTouchBase;
import com.oa.eastfirst.weather.JiangyuPicCache;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QixiangleidaActivity extends BaseNetworkActivity implements JiangyuPicCache.DownloadListener2 {
    TextView titleView;
    private ImageView backButton,playButton;
    private ImageViewTouchBase imageView;
    private AQuery queryClient;
    int currentIndex = 0;//当前显示第几张图片
    Handler handler = new QixiangleidaHandler(this);
    boolean resumePlaying;//从其他界面返回时，判断是否之前在播放
    JiangyuPicCache picLoader;
    /**
     * The 24 here only sizes the seek bar before data arrives; onGetJiangYu overwrites it with the
     * real entry count.
     */
    int totalCount = 24, finishedCount = 0;
    boolean hasPendingLoad;
    boolean finished;//全部缓存完成

    boolean playing;
    SeekBar seekBar;
    List<JiangyuPicBO> picList = new ArrayList<>();


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_qixiangleida, null, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showProgressDialog();
        attachContent(findViewById(R.id.root_view));
        configContentBellowStatusBarView(findViewById(R.id.content_bellow_statusbar_view), this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("气象雷达(浦东)");
        imageView = (ImageViewTouchBase) findViewById(R.id.gestureView);
        backButton = (ImageView) findViewById(R.id.top_back);
        playButton = (ImageView) findViewById(R.id.play_btn);
        playButton.setOnClickListener(new QixiangleidaPlayClickListener(this));
        backButton.setOnClickListener(new QixiangleidaCloseClickListener(this));
        playButton = (ImageView) findViewById(R.id.play_btn);
        seekBar = (SeekBar) findViewById(R.id.seekBar1);

        seekBar.setProgress(0);
        seekBar.setMax(totalCount);
        seekBar.setOnSeekBarChangeListener(new QixiangleidaSeekBarListener(this));
        queryClient = new AQuery(this);
        getData();
    }

    /**
     * 停止播放
     */
    final void bindRetryViews() {
        // Dropping message 1 cancels the frame step that startPlaying queued, so no further tick
        // arrives after stopping.
        playing = false;
        handler.removeMessages(1);
        playButton.setImageResource(R.drawable.biz_video_play);
    }

    final void startPlaying() {
        playing = true;
        // Removing first keeps a single message 1 pending however often this runs; it fires after
        // 500 ms.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 500);
        playButton.setImageResource(R.drawable.biz_video_pause);
    }

    @Override
    public void getData() {
        // The timestamp makes every request URL unique; the expiry argument works out to
        // 86,400,000 ms, one day in AQuery's cache.
        queryClient.ajax("http://weather.example/content/sharefolder/dftq/zyqx/radar.json?" + System.currentTimeMillis(),
                JSONArray.class, 24 * 60 * 60 * 1000, new QixiangleidaJiangYuCallback(this));
    }

    final void showCurrentPic() {
        // Valid only after onGetJiangYu has created picLoader; a missing or recycled bitmap keeps
        // the current image on screen.
        Bitmap bitmap = picLoader.getBitmap(currentIndex);
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
            imageView.requestLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumePlaying) {
            resumePlaying = false;
            startPlaying();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only an active player is stopped and flagged, so returning resumes play just when it was
        // running on leaving.
        if (playing) {
            resumePlaying = true;
            bindRetryViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (picLoader != null) {
            picLoader.cancelAll();
        }
    }

    @Override
    public void onDownloadFinished(JiangyuPicBO url) {
        if (!finished) {
            finishedCount++;
            Log.d("QixiangleidaActivity", "onDownloadFinished finishedCount" + finishedCount + "totalCount" + totalCount);
            // The threshold is two short of the total; e.g. with 24 frames the 22nd, 23rd and 24th
            // downloads each reschedule message 0 for 100 ms later.
            if (finishedCount >= totalCount - 2) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 100);
                Log.d("QixiangleidaActivity", "onDownloadFinished");
            }
        }
    }

    public void onGetJiangYu(JSONArray response) {
        // A null response dismisses the progress dialog and reports a failed load.
        if (response != null) {
            String data = response.toString();
            Gson gson = new Gson();
            try {
                // The list is emptied first, so a JSONException partway through leaves only the
                // entries parsed before the bad one.
                picList.clear();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject obj = response.getJSONObject(i);
                    JiangyuPicBO picBo = new JiangyuPicBO();
                    picBo.setImg(obj.getString("img"));
                    picBo.setTime(obj.getString("time"));
                    picList.add(picBo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (picList != null) {
                totalCount = picList.size();
                // Setting the maximum to totalCount - 1 maps the bar's range onto frame indexes;
                // e.g. 10 entries give 0 to 9.
                seekBar.setMax(totalCount - 1);
                // A later response does not build a second loader; the first one stays in use.
                if (picLoader == null) {
                    picLoader = new JiangyuPicCache(picList, this);
                }
                Log.d("QixiangleidaActivity", "onGetJiangYu");
            }
            onLoad(true);
        } else {
            dissmissProgressDialog();
            onLoad(false);
        }
    }
}
