/*
 * Hourly live-conditions screen. It supplies its layout to the base network activity, then
 * initView sets up a GL surface with a renderer, the title bar, a date label and a city spinner,
 * and finally requests radar JSON whose result goes to a callback. Order in initView matters: the
 * AQuery instance and the spinner adapter must exist before getData and initCitySpinner use them.
 */
package com.oa.eastfirst.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evtadex.main.GameSurfaceView;
import com.oa.eastfirst.BaseNetworkActivity;
import com.oa.eastfirst.gldraw.SourceRenderer;
import com.oa.eastfirst.util.NetworkUtil2;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

/**
 * 实况地图界面
 * 
 */
public class ZhengdianshikuangActivity extends BaseNetworkActivity {

	/**
	 * The passed inflater and container are ignored; the layout is inflated from the activity's
	 * own inflater without a parent.
	 */
	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.activity_zhengdianshikuang,
				null, false);
	}

	private TextView dateView;
	private Spinner citySpinner;
	private ArrayAdapter<String> cityAdapter;
	private GameSurfaceView mSurfaceView;
	private String[] cityNames;
	TextView titleView;
	private ImageView backButton;
	private AQuery query;

	@Override
	public void initView(Bundle savedInstanceState) {
		bindRetryViews();
		showProgressDialog();
		fitViewBelowStatusBar(findViewById(R.id.root_view));
		configContentBellowStatusBarView(findViewById(R.id.content_bellow_statusbar_view), this);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("整点实况");
		backButton = (ImageView)findViewById(R.id.top_back);
		backButton.setOnClickListener(new ZhengdianCloseListener(this));
		query = new AQuery(this);
		initDateAndCity();
		initCitySpinner();
		getData();
	}

	public GameSurfaceView getmSurfaceView() {
		return mSurfaceView;
	}

	public void setmSurfaceView(GameSurfaceView mSurfaceView) {
		this.mSurfaceView = mSurfaceView;
	}

	/**
	 * Sets up 32-bit colour: 8 bits per RGBA channel, a 16-bit depth buffer and no stencil, with
	 * the holder format matched to RGBA_8888. The config is chosen before useRenderer is called.
	 */
	private void bindRetryViews() {
		// GLSurfaceView
		setmSurfaceView((GameSurfaceView) findViewById(R.id.gameSurfaceView));
		getmSurfaceView().setVisibility(View.VISIBLE);
		SourceRenderer renderer = new SourceRenderer(getmSurfaceView());
		// 设置使用32位图像
		getmSurfaceView().setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getmSurfaceView().getHolder().setFormat(PixelFormat.RGBA_8888);

		// 使用renderer
		getmSurfaceView().useRenderer(renderer);
	}

	private void initDateAndCity() {
		SimpleDateFormat s = new SimpleDateFormat("MM月dd");
		dateView = (TextView) findViewById(R.id.date);
		dateView.setText(s.format(new Date()) + " "
				+ NetworkUtil2.getWeekday(new Date()));
		// City names come from a string array resource and feed the adapter that initCitySpinner
		// attaches.
		cityNames = getResources().getStringArray(R.array.citys);
		cityAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cityNames);
		citySpinner = (Spinner) findViewById(R.id.spinner);
		// Reads the Spinner's private popup field by reflection to cap the dropdown at 240 dp. If
		// the field is missing or is not a ListPopupWindow, the exception is swallowed and the
		// default height stays.
		try {
			Field popup = Spinner.class.getDeclaredField("mPopup");
			popup.setAccessible(true);

			ListPopupWindow popupWindow = (ListPopupWindow) popup
					.get(citySpinner);

			popupWindow.setHeight(UiUtils.dpToPx(240d));
		} catch (Exception e) {

		}
	}

	private void initCitySpinner() {

		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
		citySpinner
				.setOnItemSelectedListener(new ZhengdianSpinnerListener(this));
	}

	@Override
	public void getData() {
		// 雷达数据
		String url = "http://weather.example/data/radar.json";
		
		// Appending the current time in milliseconds makes each request URL unique, so AQuery's
		// one-day cache (86400000 ms) does not hand an earlier response to a new call.
		url = url + "?" + System.currentTimeMillis();
		query.ajax(url, JSONArray.class, 86400000L, new ZhengdianAjaxCallback(this));
	}

	/**
	 * onResume and onPause only defer to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
