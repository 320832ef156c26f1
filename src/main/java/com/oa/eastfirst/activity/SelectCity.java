/*
 * Second step of a province, city and county picker: it lists the cities of the province chosen in
 * SelectProvince. The province's DOM child nodes come from the static SelectProvince.mListProvince
 * entry at the index passed as CITY_ID. They are turned into Name/Url/NodeList maps in the static
 * mListCity and shown through CityListAdapter. SelectCounty then reads mListCity by index, so it
 * depends on this screen having built the list.
 */
package com.oa.eastfirst.activity;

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
import com.soltetro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NodeList;

public class SelectCity extends BaseXINActivity {
	private ListView cityListView;
	private RelativeLayout locationLayout;
	private TextView currentLocationText;
	private NodeList cityNodes;
	private int cityId;
	/**
	 * Static so SelectCounty can reach the child nodes of the chosen city; replaced with a new
	 * list on every resume.
	 */
	public static List<Map<String, Object>> mListCity;
	private CityListAdapter adapter;
	String provinceName;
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
		cityListView = (ListView) findViewById(R.id.provice_list);
		currentLocationText = (TextView) findViewById(R.id.current_location);
		locationLayout = (RelativeLayout) findViewById(R.id.location_relativelayout);
		backButton = (ImageView) findViewById(R.id.title_back);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so coming back from the county screen rebuilds the list from the
		// same intent extras.
		loadCities();
	}

	/*
	 * 加载城市列表
	 */
	private void loadCities() {
		mListCity = new ArrayList<Map<String, Object>>();
		currentLocationText.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		// Index of the row tapped in the province list; 0 when the extra is missing.
		cityId = getIntent().getIntExtra(SelectProvince.CITY_ID, 0);
		provinceName = getIntent().getStringExtra(SelectProvince.PROVINCE_NAME);
		if (SelectProvince.mListProvince != null) {
			if (SelectProvince.mListProvince.get(cityId) != null) {
				Object nodeList = SelectProvince.mListProvince.get(cityId)
						.get("NodeList");
				// If the entry has no NodeList, cityNodes keeps its earlier value. On the first
				// load that value is null, parseCities adds nothing and the list stays empty.
				if (nodeList != null) {
					cityNodes = (NodeList) nodeList;
				}
				
			}
		}
		parseCities(cityNodes);
		adapter = new CityListAdapter(this, mListCity);
		cityListView.setAdapter(adapter);
		cityListView.setOnItemClickListener(new SelectCityItemClickListener(this));
		backButton.setOnClickListener(new SelectCityCloseClickListener(this));

	}

	/*
	 * 解析城市列表
	 */
	private void parseCities(NodeList cityNodes) {
		// Null input leaves mListCity empty. Children without attributes, such as text nodes, are
		// skipped, and every other child becomes one row.
		if (cityNodes != null) {
			for (int i = 0; i < cityNodes.getLength(); i++) {
				if (cityNodes.item(i).getAttributes() != null) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("Name",
							cityNodes.item(i).getAttributes()
									.getNamedItem("").getNodeValue());
					// Url falls back to an empty string when that attribute is missing, while Name
					// has no such fallback.
					map.put("Url",
							cityNodes.item(i).getAttributes()
									.getNamedItem("") == null ? ""
									: cityNodes.item(i).getAttributes()
											.getNamedItem("")
											.getNodeValue());
					// The city's own children are stored so SelectCounty can list its counties.
					map.put("NodeList", cityNodes.item(i).getChildNodes());
					mListCity.add(map);
				}
			}
		}
	}

}
