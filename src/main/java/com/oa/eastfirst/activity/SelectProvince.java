/*
 * First step of the picker, and the holder of the names the other two screens share: intent extra
 * keys, the preferences file and its keys. onCreate builds a DOM Document through loadCityData,
 * collects its matching elements into the static mListProvince as Name/Url/NodeList maps and shows
 * them. SelectCity reads that list by index. onResume fills the header with the province, city and
 * county last saved in preferences, which SelectCounty writes.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class SelectProvince extends BaseXINActivity {

	private ListView provinceListView;
	private TextView provinceText;
	private TextView cityText;
	private TextView countyText;
	/**
	 * The first four are intent extra keys passed between the picker screens; the PREFS_NAME and
	 * KEY_ constants name the file and entries that hold the saved location.
	 */
	public static final String PROVINCE_NAME = "province_name";
	public static final String CITY_NAME = "city_name";
	public static final String COUNTY_NAME = "county_name";
	public static final String CITY_ID = "city_id";
	public static final String CITY_DATA = "city_data";
	public static final String PREFS_NAME = "save_laction";
	public static final String KEY_PROVINCE_NAME = "key_province_name";
	public static final String KEY_CITY_NAME = "key_city_name";
	public static final String KEY_COUNTY_NAME = "key_county_name";
	/**
	 * Static so SelectCity can fetch the chosen province's child nodes by index; a new list is
	 * made each time init runs.
	 */
	public static List<Map<String, Object>> mListProvince;
	private CityListAdapter adapter;
	public SharedPreferences mSharedPreferences;

	private Document cityDocument = null;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list);
		if (BaseApplication.isNightMode) {
			UiUtils.setStatusBarColorRes(this, R.color.white_night, false);
		} else {
			UiUtils.setStatusBarColorRes(this, R.color.wheather_bg, false);
		}
		provinceListView = (ListView) findViewById(R.id.provice_list);
		provinceText = (TextView) findViewById(R.id.province_name);
		cityText = (TextView) findViewById(R.id.city_name);
		countyText = (TextView) findViewById(R.id.county_name);
		backButton = (ImageView) findViewById(R.id.title_back);
		init();
	}

	private void init() {
		mSharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		mListProvince = new ArrayList<Map<String, Object>>();
		String filename;
		// The index for loadCityData depends on the device locale's country, as checked by
		// isLunarSetting.
		if (isLunarSetting(this)) {
			filename = "1";
		} else {
			filename = "2";
		}
		cityDocument = loadCityData(filename);
		parseProvinces();
		adapter = new CityListAdapter(this, mListProvince);
		provinceListView.setAdapter(adapter);
		provinceListView.setOnItemClickListener(new SelectProvinceItemClickListener(this));
		backButton.setOnClickListener(new SelectProvinceCloseClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Missing keys give empty strings, so with nothing saved the header shows a lone "-" after
		// the province.
		String province = mSharedPreferences.getString(KEY_PROVINCE_NAME, "");
		String city = mSharedPreferences.getString(KEY_CITY_NAME, "");
		String county = mSharedPreferences.getString(KEY_COUNTY_NAME, "");
		if (province != null) {
			provinceText.setText(province + "-");
		}
		// Without a county, the city shows on its own; with one, the header reads "city-" and then
		// the county.
		if (county == null || "".equals(county)) {
			cityText.setText(city);
		} else {
			// Only the text before the first colon is shown, so "A:B" displays as "A".
			if(county.contains(":")){
				county = county.split(":")[0];
			}
			cityText.setText(city + "-");
			countyText.setText(county);
		}
	}

	/*
	 * 解析省列表数据
	 */
	private void parseProvinces() {
		// getElementsByTagName returns only elements, so getAttributes is not null here, unlike
		// the child lists that SelectCity and SelectCounty filter.
		NodeList nodeList = cityDocument.getElementsByTagName("");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Name",
					nodeList.item(i).getAttributes().getNamedItem("")
							.getNodeValue());
			// Url falls back to an empty string when the attribute is missing.
			map.put("Url", nodeList.item(i).getAttributes()
					.getNamedItem("") == null ? "" : nodeList.item(i)
					.getAttributes().getNamedItem("").getNodeValue());
			// The province's children are kept so SelectCity can list its cities.
			map.put("NodeList", nodeList.item(i).getChildNodes());
			mListProvince.add(map);
		}
	}

	/*
	 * 城市数据的标签和属性名为空，没有可读取的数据文件，返回空文档，省列表为空
	 */
	private Document loadCityData(String index) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();
			return doc;
		} catch (Exception e) {
			// A failure to create the builder is printed, and the method returns null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Compares the country code of the current configuration's locale with two values and returns
	 * true when either one matches.
	 */
	public static boolean isLunarSetting(Context context) {
		if (context.getResources().getConfiguration().locale.getCountry()
				.equals("")
				|| context.getResources().getConfiguration().locale
						.getCountry().equals("")) {
			return true;
		} else {
			return false;
		}
	}

}
