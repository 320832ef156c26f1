/*
 * Hourly forecast screen. One JSON request fills a map from area key to that area's hour-by-hour
 * entries, and the chosen area's list drives both a list view and a custom chart view. Three tag
 * buttons (temperature, rain, wind) pick the value the chart draws, and a grid icon toggles
 * between the list layout and the chart layout. onCreate must call initTitleBar, initCityData and
 * setupListView in that order, because each uses views or adapters made by the one before.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.adapter.WeatherListAdapter;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.oa.eastfirst.ui.widget.LocatingDialog;
import com.oa.eastfirst.ui.widget.ZhengdianshikuangView;
import com.oa.eastfirst.util.NetworkHelper;
import com.oa.eastfirst.util.NetworkUtil2;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.TopIconBottomTextView;
import com.soltetro.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逐时预报界面
 * 
 */
public class ZhushiyubaoActivity extends BaseXINActivity {

	ListView cityListView;
	WeatherListAdapter listAdapter;
	List<CityWeatherDetailInfo> cityWeatherList = new ArrayList<CityWeatherDetailInfo>();

	/** 逐时预报 */
	Map<String, List<CityWeatherDetailInfo>> weatherByCity = new HashMap<String, List<CityWeatherDetailInfo>>();

	/**
	 * Built with the activity when the fields are initialised; binds the tag buttons and the grid
	 * icon to methods by name.
	 */
	AQuery query = new AQuery(this);

	private View scrollView;
	/**
	 * The order here defines the chart data type: temperature is 0, rain 1, wind 2.
	 */
	int[] tagIds = { R.id.temparature, R.id.jiangyu, R.id.fengli };

	private RelativeLayout titleBar;
	/** 城市选择器 */
	private Spinner citySpinner;
	ArrayAdapter<String> cityAdapter;
	String[] cityNames;
	TextView dateView;
	ZhengdianshikuangView pointView;
	boolean gridMode = false;
	private View fourTitleLayout, gridLayout;
	private View selectedTag;
	LocatingDialog forecastLoader;
	/**
	 * Keys of weatherByCity, in the order the response's "index" array gives them.
	 */
	String[] indexNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhushiyubao_layout);
		scrollView = findViewById(R.id.horizontalscrollview);

		 // Temperature starts highlighted, matching the onDataChange(0) call made after parsing.
		 TopIconBottomTextView tmp =
		 (TopIconBottomTextView)findViewById(tagIds[0]);
		 tmp.getTop_icon().setSelected(true);
		 tmp.getTop_icon().setPressed(true);

		pointView = (ZhengdianshikuangView) findViewById(R.id.zhengdian_view);

		// AQuery calls these methods by name through reflection, so buttonClicked and
		// rightGridiconClicked must stay public, keep their names and take one View.
		query.id(R.id.temparature).clicked(this, "buttonClicked");
		query.id(R.id.jiangyu).clicked(this, "buttonClicked");
		query.id(R.id.fengli).clicked(this, "buttonClicked");
		query.id(R.id.right_gridicon).clicked(this, "rightGridiconClicked");

		UiUtils.setStatusBarColor(this, "#154172");

		initTitleBar();
		initCityData();

		forecastLoader = new LocatingDialog(this);
		forecastLoader.showLoading();

		setupListView();

	}

	/**
	 * gridMode starts false, so the first click sets it true and shows the title row and the list.
	 * The next click sets it false, re-applies the last selected tag (temperature if none) and
	 * shows the grid layout instead.
	 */
	public void rightGridiconClicked(View v) {
		// 切换
		gridMode = !gridMode;
		if (!gridMode) {

			if (selectedTag == null)
				selectedTag = (TopIconBottomTextView) findViewById(tagIds[0]);
			buttonClicked(selectedTag);
			fourTitleLayout.setVisibility(View.GONE);
			cityListView.setVisibility(View.GONE);
			gridLayout.setVisibility(View.VISIBLE);
		} else {
			fourTitleLayout.setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.VISIBLE);
			gridLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	@SuppressLint("NewApi")
	public void buttonClicked(View v) {

		// type stays 0 if the clicked view's id is not in tagIds; every other tag is reset to
		// unselected with white text.
		int type = 0;
		for (int i = 0; i < tagIds.length; i++) {

			if (v.getId() != tagIds[i]) {
				TopIconBottomTextView mTopIconBottomTextView =
						  (TopIconBottomTextView)findViewById(tagIds[i]);
				mTopIconBottomTextView.getTop_icon().setSelected(false);
						  mTopIconBottomTextView.getTop_icon().setPressed(false);
				      mTopIconBottomTextView.getBottom_text().setTextColor(Color.WHITE);
				
			} else
				type = i;
		}
		// The chart is updated before the clicked tag is highlighted; the cast below assumes v is
		// a TopIconBottomTextView.
		onDataChange(type);
		
		TopIconBottomTextView mTopIconBottomTextView = (TopIconBottomTextView)v;
		mTopIconBottomTextView.getTop_icon().setSelected(true);
		mTopIconBottomTextView.getTop_icon().setPressed(true);
		mTopIconBottomTextView.getBottom_text().setTextColor(
		          0xFF287BB7);
		// Resets the horizontal scroll to the left edge whenever a tag is chosen.
		scrollView.setScrollX(0);
		selectedTag = v;
	}

	/**
	 * Sets the type first, then passes the whole current list, so the chart draws the new type
	 * from the selected area's entries.
	 */
	public void onDataChange(int type) {
		pointView.setDataType(type);
		pointView.setData(this, cityWeatherList);

	}

	/**
	 * 设置ListView的Adapter
	 */
	private void setupListView() {

		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
		// Index 4 is preselected. parseForecast shows indexNames[4] by default, so the two match
		// only if R.array.citys and the response's index list share that position.
		citySpinner.setSelection(4);
		citySpinner
				.setOnItemSelectedListener(new ZhushiyubaoSpinnerListener(this));
		fourTitleLayout = findViewById(R.id.four_title_layout);
		gridLayout = findViewById(R.id.view_grid_layout);
		cityListView = (ListView) findViewById(R.id.listView);
		// The adapter holds cityWeatherList itself, so parseForecast refills that list in place
		// and notifies rather than replacing it.
		listAdapter = new WeatherListAdapter(this, cityWeatherList);
		cityListView.setAdapter(listAdapter);
	}

	private void initCityData() {
		SimpleDateFormat s = new SimpleDateFormat("MM月dd");
		// dateView is found in initTitleBar, so that method must run before this one or this line
		// fails on a null view.
		dateView.setText(s.format(new Date()) + " "
				+ NetworkUtil2.getWeekday(new Date()));
		cityNames = getResources().getStringArray(R.array.citys);
		cityAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cityNames);

		getData();
	}

	@SuppressLint("NewApi")
	private void initTitleBar() {
		dateView = (TextView) findViewById(R.id.date);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		citySpinner = (Spinner) findViewById(R.id.spinner);
		// Same reflection cap as in the live-conditions screen: a 240 dp dropdown, with any
		// failure silently ignored.
		try {

			Field popup = Spinner.class.getDeclaredField("mPopup");
			popup.setAccessible(true);
			ListPopupWindow popupWindow = (ListPopupWindow) popup
					.get(citySpinner);

			popupWindow.setHeight(UiUtils.dpToPx(240d));
		} catch (Exception e) {

		}		
		// On API 19 and above, the title bar gets a top margin equal to the status bar height.
		if (Build.VERSION.SDK_INT >= 19) {
			StatusBarHelper statusBarHelper = new StatusBarHelper(this);
			int statusBarHeight = statusBarHelper.getStatusBarHeight();

			((RelativeLayout.LayoutParams) titleBar.getLayoutParams())
					.setMargins(0, statusBarHeight, 0, 0);
		}

	}

	/**
	 * 请求数据
	 */
	public void getData() {
		
		NetworkHelper
				.requestData(
						this,
						"http://weather.example/data/hourly_forecast.json",
						null, JSONObject.class, false,
						new ZhushiyubaoRequestListener(this));
	}

	/**
	 * 解析法
	 * 
	 * @param result
	 */
	final void parseForecast(JSONObject result) {

		try {
 
			// indexNames must be filled before any parseCityForecast call, since each stores its
			// list under indexNames[i].
			JSONArray indexName = result.getJSONArray("index");
			indexNames = new String[indexName.length()];
			for (int i = 0; i < indexName.length(); i++) {
				indexNames[i] = indexName.getString(i);
			}
			JSONObject data = result.getJSONObject("data");
			//注意：顺序顺序，一定要按照序号对应起来
			parseCityForecast(data, "minhangqu", 0);
			parseCityForecast(data, "baoshanqu", 1);
			parseCityForecast(data, "jiadingqu", 2);
			parseCityForecast(data, "chongmingxian", 3);
			parseCityForecast(data, "xiujiahui", 4);
			parseCityForecast(data, "pudongxinqu", 5);
			parseCityForecast(data, "jinshanqu", 6);
			parseCityForecast(data, "qingpuqu", 7);
			parseCityForecast(data, "songjiangqu", 8);
			parseCityForecast(data, "fengxianqu", 9);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 默认显示徐家汇的数据
		if (indexNames == null || weatherByCity.get(indexNames[4]) == null) {
			return;
		}
		// For example, with "xiujiahui" parsed as slot 4, the list shows that area's hours and the
		// chart resets to temperature (type 0).
		cityWeatherList.clear();
		cityWeatherList.addAll(weatherByCity.get(indexNames[4]));
		listAdapter.notifyDataSetChanged();
		onDataChange(0);
	}

	/**
	 * Reads one area's array of hourly objects, each needing time, temp, rain and windlevel
	 * strings, and stores them in reverse order, so the response's last entry comes first.
	 */
	private void parseCityForecast(JSONObject data, String cityName, int i)
			throws JSONException {

		JSONArray cityForecast = data.getJSONArray(cityName);
		List<CityWeatherDetailInfo> list = new ArrayList<CityWeatherDetailInfo>();
		CityWeatherDetailInfo detailInfo;
		JSONObject temp;
		for (int j = 0; j < cityForecast.length(); j++) {
			temp = cityForecast.getJSONObject(j);
			detailInfo = new CityWeatherDetailInfo();
			detailInfo.setDate(temp.getString("time"));
			detailInfo.setTemp(temp.getString("temp"));
			detailInfo.setRainAmount(temp.getString("rain"));
			detailInfo.setWind_strength(temp.getString("windlevel"));

			list.add(detailInfo);
		}
		List<CityWeatherDetailInfo> listNew = new ArrayList<CityWeatherDetailInfo>();
		for (int k = list.size() - 1; k >= 0; k--) {
			listNew.add(list.get(k));
			
		}
		// Replaces any earlier list under the same key, so repeated responses do not accumulate.
		weatherByCity.put(indexNames[i], listNew);
		
	}

}
