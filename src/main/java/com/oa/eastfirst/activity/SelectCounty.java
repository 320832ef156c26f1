/*
 * Last step of the picker: it lists the counties of the city chosen in SelectCity, taken from the
 * static SelectCity.mListCity entry at the CITY_ID index. Each child that has attributes becomes a
 * Name/Url/NodeList map in the static mListCounty for CityListAdapter. When the city has no
 * counties, the chosen province and city are written to the preferences file that SelectProvince
 * reads. A WeatherTask is then started for the city and the screen closes.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.adapter.CityListAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.util.WeatherTask;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NodeList;

public class SelectCounty extends BaseXINActivity {
	private ListView countyListView;
	private RelativeLayout locationLayout;
	private TextView currentLocationText;
	private NodeList countyNodes;
	private int cityId;
	/**
	 * Rebuilt from scratch on every resume.
	 */
	public static List<Map<String, Object>> mListCounty;
	private CityListAdapter adapter;
	public SharedPreferences mSharedPreferences;
	String provinceName;
	String cityName;
	String countyName;
	SharedPreferences.Editor editor;
	private ImageView backButton;
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list);
		if (BaseApplication.isNightMode) {
			UiUtils.setStatusBarColorRes(this, R.color.white_night, false);
		} else {
			UiUtils.setStatusBarColorRes(this, R.color.wheather_bg, false);
		}
		rootView = findViewById(R.id.rootview);
		rootView.setLayoutParams(
				new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		countyListView = (ListView) findViewById(R.id.provice_list);
		currentLocationText = (TextView) findViewById(R.id.current_location);
		locationLayout = (RelativeLayout) findViewById(R.id.location_relativelayout);
		backButton = (ImageView) findViewById(R.id.title_back);
		// Same preferences file and keys as SelectProvince, so what is saved here shows in its
		// header when it resumes.
		mSharedPreferences = getSharedPreferences(SelectProvince.PREFS_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadCounties();
	}

	/*
	 * 加载县列表
	 */
	private void loadCounties() {
		mListCounty = new ArrayList<Map<String, Object>>();
		currentLocationText.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		cityId = getIntent().getIntExtra(SelectProvince.CITY_ID, 0);
		cityName = getIntent().getStringExtra(SelectProvince.CITY_NAME);
		provinceName = getIntent().getStringExtra(SelectProvince.PROVINCE_NAME);
		
		// The size check keeps get from running out of range. With cityId 5 and three cities,
		// countyNodes keeps its earlier value, which is null on the first load.
		if (SelectCity.mListCity != null
				&& SelectCity.mListCity.size() > cityId) {
			if (SelectCity.mListCity.get(cityId) != null) {
				countyNodes = (NodeList) SelectCity.mListCity.get(cityId).get(
						"NodeList");
			}
		}
		
		parseCounties(countyNodes);
		adapter = new CityListAdapter(this, mListCounty);
		countyListView.setAdapter(adapter);
		countyListView.setOnItemClickListener(new SelectCountyItemClickListener(this));
		backButton.setOnClickListener(new SelectCountyCloseClickListener(this));
	}

	/*
	 * 解析县列表；没有下级县时保存所选城市并刷新天气后关闭
	 */
	private void parseCounties(NodeList cityNode) {
		// The null check sits in the loop condition, so a null list runs no iterations and falls
		// through to the empty-list branch below.
		for (int i = 0; cityNode != null && i < cityNode.getLength(); i++) {
			// Children without attributes, such as text nodes, are skipped; the Url value falls
			// back to an empty string when its attribute is missing.
			if (cityNode.item(i).getAttributes() != null) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Name",
						cityNode.item(i).getAttributes().getNamedItem("")
								.getNodeValue());
				map.put("Url", cityNode.item(i).getAttributes()
						.getNamedItem("") == null ? "" : cityNode.item(i)
						.getAttributes().getNamedItem("").getNodeValue());
				map.put("NodeList", cityNode.item(i).getChildNodes());
				mListCounty.add(map);
			}
		}
		// An empty list means the city has no counties, or that no node list was found; either way
		// the current choice is treated as final.
		if (mListCounty.size() == 0) {
			editor.putString(SelectProvince.KEY_PROVINCE_NAME, provinceName);
			editor.putString(SelectProvince.KEY_CITY_NAME, cityName);
			editor.putString(SelectProvince.KEY_COUNTY_NAME, countyName);
			// commit writes synchronously, so the values are stored before the weather task starts
			// and the screen closes.
			editor.commit();
			// Started with cityName and a SelectCountyHandler bound to this activity; execute runs
			// it.
			WeatherTask task = new WeatherTask(this,
					new SelectCountyHandler(this), cityName,
					1, null);
			task.execute();
			// Called from inside onResume, so the screen closes instead of showing an empty list.
			finish();
		}
	}
}
