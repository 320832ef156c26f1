/*
 * Shows air-quality details from data passed in the launch Intent: an hourly AQI list cut to at
 * most 24 entries, the AQI value, its level text and the update time. setupViews fills the header,
 * picks a tip and a level background from the AQI band, and wires five pollutant tabs to
 * buttonClicked, which selects a tab and redraws the chart from the same list. initSystemBar makes
 * the status bar translucent and tinted.
 */
package com.oa.eastfirst.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.entity.AQIInfo;
import com.oa.eastfirst.ui.widget.AirConditionView;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.ArrayList;

public class AirConditionActivity extends BaseXINActivity {

	AQuery query = new AQuery(this);
	AirConditionView airConditionView;

	String updateTime;
	String aqi;
	String aqiInfo;
	StatusBarHelper statusBarTint;
	/**
	 * Order matters: a tab's position in this array is the index type given to the chart, so AQI
	 * is 0 and NO2 is 4.
	 */
	int[] tabButtonIds = { R.id.aqi_btn, R.id.pm25_btn, R.id.o3_btn,
			R.id.pm10_btn, R.id.no2_btn };

	private View horizontalScrollView;

	ArrayList<AQIInfo> aqiList = new ArrayList<AQIInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//沉浸式状态栏
		setContentView(R.layout.weather_airquality_detail_layout);
		initSystemBar(this, true);
		setupViews();
	}

	private void setupViews() {
		horizontalScrollView = findViewById(R.id.horizontalscrollview);
		airConditionView = (AirConditionView) findViewById(R.id.air_condition_view);
		Bundle bundle = getIntent().getExtras();
		// A missing extras bundle becomes an empty one, so the getString calls below return null
		// instead of throwing.
		if (bundle == null) {
			bundle = new Bundle();
		}
		if (bundle.containsKey("aqi.data")) {
			ArrayList<AQIInfo> aqiListTemp = (ArrayList<AQIInfo>) getIntent()
					.getExtras().getSerializable(
							"aqi.data");
			// Longer lists are cut to their first 24 entries, so 30 entries keep indices 0 to 23;
			// 24 or fewer are used as the same list object.
			if (aqiListTemp != null && aqiListTemp.size() > 24) {
				aqiList.clear();
				for (int i = 0; i < 24; i++) {
					aqiList.add(aqiListTemp.get(i));
				}
			} else {
				aqiList = aqiListTemp;
			}
		}
		updateTime = bundle.getString("update_time");
		aqi = bundle.getString("aqi");
		aqiInfo = bundle.getString("aqi_info");
		// The chart first draws with the default index type and the AQI tab is marked selected;
		// the lines below bind all five tabs to buttonClicked by method name.
		airConditionView.setData(this, aqiList);
		((TextView) findViewById(R.id.aqi_btn)).setSelected(true);
		((AQuery) query.id(R.id.tv_air_index)).text(aqi);
		((AQuery) query.id(R.id.tv_air_level)).text(aqiInfo);
		((AQuery) query.id(R.id.tv_update_time)).text(
				"\u4eca\u5929" + updateTime + "\u66f4\u65b0");
		((AQuery) query.id(R.id.aqi_btn)).clicked(this, "buttonClicked");
		((AQuery) query.id(R.id.pm25_btn)).clicked(this, "buttonClicked");
		((AQuery) query.id(R.id.o3_btn)).clicked(this, "buttonClicked");
		((AQuery) query.id(R.id.pm10_btn)).clicked(this, "buttonClicked");
		((AQuery) query.id(R.id.no2_btn)).clicked(this, "buttonClicked");
		// Maps the AQI to one of six bands, so "120" falls in 101–150 and gets tip 3 and
		// background 3. A null, non-numeric or negative value leaves the tip and background as
		// laid out, because parse errors are swallowed and no branch matches below 0.
		try {
			int aqiInt = Integer.parseInt(aqi);
			if (0 <= aqiInt && aqiInt <= 50) {
				((AQuery) query.id(R.id.tv_aqi_tip))
						.text(getString(R.string.aqi_tip1));
				((AQuery) query.id(R.id.tv_air_level))
						.background(R.drawable.btn_aqi1);
			} else if (51 <= aqiInt && aqiInt <= 100) {
				((AQuery) query.id(R.id.tv_aqi_tip))
						.text(getString(R.string.aqi_tip2));
				((AQuery) query.id(R.id.tv_air_level))
						.background(R.drawable.btn_aqi2);
			} else if (101 <= aqiInt && aqiInt <= 150) {
				((AQuery) query.id(R.id.tv_aqi_tip))
						.text(getString(R.string.aqi_tip3));
				((AQuery) query.id(R.id.tv_air_level))
						.background(R.drawable.btn_aqi3);
			} else if (151 <= aqiInt && aqiInt <= 200) {
				((AQuery) query.id(R.id.tv_aqi_tip))
						.text(getString(R.string.aqi_tip4));
				((AQuery) query.id(R.id.tv_air_level))
						.background(R.drawable.btn_aqi4);
			} else if (201 <= aqiInt && aqiInt <= 300) {
				((AQuery) query.id(R.id.tv_aqi_tip))
						.text(getString(R.string.aqi_tip5));
				((AQuery) query.id(R.id.tv_air_level))
						.background(R.drawable.btn_aqi5);
			} else if (300 < aqiInt) {
				((AQuery) query.id(R.id.tv_aqi_tip))
						.text(getString(R.string.aqi_tip6));
				((AQuery) query.id(R.id.tv_air_level))
						.background(R.drawable.btn_aqi6);
			}
		} catch (Exception e) {
		}

		((AQuery) query.id(R.id.aqi_btn)).text(highlightText("AQI", 3, 3));
		((AQuery) query.id(R.id.pm25_btn)).text(highlightText("PM2.5", 2, 5));
		((AQuery) query.id(R.id.o3_btn)).text(highlightText("O3", 1, 2));
		((AQuery) query.id(R.id.pm10_btn)).text(highlightText("PM10", 2, 4));
		((AQuery) query.id(R.id.no2_btn)).text(highlightText("NO2", 2, 3));
	}

	/**
	 * Sets characters before start to 12sp and those from start to end to 8sp. "PM2.5" with 2,5
	 * gives a large "PM" and a small "2.5"; "AQI" with 3,3 stays all 12sp.
	 */
	private Spannable highlightText(String text, int start, int end) {
		Spannable recommendSpan = new SpannableString(text);
		recommendSpan.setSpan(new AbsoluteSizeSpan(UiUtils
				.spToPx(this, 12f)), 0, start,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		recommendSpan.setSpan(new AbsoluteSizeSpan(UiUtils
				.spToPx(this, 8f)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return recommendSpan;
	}

	/**
	 * AQuery binds this method by its name string, so it must stay public and take one View. It
	 * deselects every other tab, passes the tapped tab's array position to the chart, redraws, and
	 * scrolls back to the start.
	 */
	public void buttonClicked(View view) {
		for (int i = 0; i < tabButtonIds.length; i++) {
			int id = tabButtonIds[i];
			if (view.getId() != id) {
				((TextView) findViewById(id)).setSelected(false);
			} else {
				airConditionView.setIndexType(i);
				airConditionView.setData(this, aqiList);
			}
		}
		view.setSelected(true);
		horizontalScrollView.setScrollX(0);
	}

	/**
	 * The translucent flag is set only from KitKat on; the tint helper is created once and reused
	 * on later calls.
	 */
	public void initSystemBar(Activity activity, boolean lightStatusBar) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(activity, true);
		}
		if (statusBarTint == null) {
			statusBarTint = new StatusBarHelper(activity);
		}
		statusBarTint.setTintEnabled(true);
		statusBarTint.setTintColor(Color.parseColor("#154172"));
	}

	/**
	 * Adds or clears the translucent-status bit in the window attributes, then writes them back
	 * with setAttributes so the change takes effect.
	 */
	@TargetApi(19)
	private static void setTranslucentFlag(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}
