/*
 * Screen for choosing a weather city. It shows a grid of preset cities and a grid of landmark
 * entries, with already-saved cities marked. A pick goes through addCity, which checks the
 * network, the nine-city cap and duplicates. It then caches and saves the city, returns it as a
 * result or broadcasts it, and finishes. A search panel is inflated on demand, and the locating
 * extra starts a CityLocator behind a dialog.
 */
package com.oa.solteTro.weathersearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.db.CityManageDao;
import com.oa.eastfirst.location.CityLocator;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.NetworkHelper;
import com.oa.eastfirst.util.ToastUtil;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.ui.widget.DragGridView;
import com.oa.eastfirst.ui.widget.LocatingDialog;
import com.oa.eastfirst.view.HomeViewManager;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索天气
 * 
 */
public class SearchWeatherActivity extends Activity{
	View rootView;
	AutoCompleteTextView searchInput;
	private SearchController searchController;
	private View searchBarLayout;
	/**
	 * Set while an add is running, so a second tap in that window only shows a loading toast.
	 * Every early return clears it again.
	 */
	private boolean cityAdding;
	private ListView searchListView;
	private View searchRealLayout;
	ViewStub searchViewStub;
	ProgressBar loadingView;
	/**
	 * Taken from the from_me_fragment extra. It decides whether addCity returns the new city
	 * through setResult or by broadcast.
	 */
	private boolean fromMeFragment;
	/**
	 * Taken from the locating extra. When true, addCity also starts MainActivity before finishing.
	 */
	boolean locating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_weather_layout);
		aq = new AQuery(this);

		if (getIntent() != null) {
			fromMeFragment = getIntent().getBooleanExtra("from_me_fragment",
					false);
		}

		initViews();

		// 获得定位城市
		locating = getIntent().getBooleanExtra("locating", false);
		if (locating) {
			LocatingDialog locatingDialog = new LocatingDialog(this,
					R.style.CustomProgressDialog);
			locatingDialog.showDialog();
			// The dialog is handed to the listener that is registered for the locator's saved
			// result.
			CityLocator cityLocator = new CityLocator(this, false);
			cityLocator.setSavedListener(new DismissAndNavigateListener(this,
					locatingDialog));
		}
	}

	private void initViews() {
		rootView = findViewById(R.id.rootView);

		View searchBtn = findViewById(R.id.search);

		View backBtn = findViewById(R.id.imgbtn_titlebar_left1);
		loadingView = (ProgressBar) findViewById(R.id.loading_dialog);

		backBtn.setOnClickListener(new BackClickListener(this));
		searchBtn.setOnClickListener(new SearchClickListener(this));

		GridView gv = (GridView) findViewById(R.id.city_gridview);
		List<CityInfo> list1 = new ArrayList<CityInfo>();
		addDefaultCities(list1);
		// The cities are marked before the adapter is attached, so the first draw already shows
		// saved cities highlighted.
		markSelectedCities(list1);
		final CityGridAdapter adapter = new CityGridAdapter(this, list1);
		gv.setAdapter(adapter);
		gv.requestLayout();
		gv.setOnItemClickListener(new ResultItemClickListener(this, adapter));

		// The landmark grid shows each entry's landmark.
		GridView gv2 = (GridView) findViewById(R.id.jingdian_gridview);
		List<CityInfo> landmarks = new ArrayList<CityInfo>();
		addLandmarkCities(landmarks);
		markSelectedCities(landmarks);
		CityGridAdapter landmarkAdapter = new CityGridAdapter(this, landmarks);
		landmarkAdapter.showLandmark = true;
		gv2.setAdapter(landmarkAdapter);
	}

	/**
	 * Skipped entirely when no city is saved. Otherwise each saved city with a non-empty name
	 * marks every list entry whose name equals the location_citys preference or that saved city's
	 * name. Marks are only ever added. Example: with 南京 saved and location_citys set to 上海, the 南京
	 * and 上海 entries become selected.
	 */
	private void markSelectedCities(List<CityInfo> cities) {
		CityManageDao dao = new CityManageDao(UiUtils.getContext());
		List<CityInfo> selectCities = dao.queryAllCities();
		if (selectCities == null || selectCities.size() <= 0)
			return;
		for (int i = 0; i < selectCities.size(); i++) {
			CityInfo info = selectCities.get(i);
			String code = info.getCity();
			if (info == null || code == null || code.equals(""))
				continue;
			if (cities == null || cities.size() <= 0)
				continue;
			for (int k = 0; k < cities.size(); k++) {
				CityInfo cityInfo = cities.get(k);
				String cityInfoCity = cityInfo.getCity();
				String locationCity = DefaultPrefs.getString(this,
						"location_citys", "");
				if (!locationCity.equals("") && cityInfoCity != null
						&& cityInfoCity.equals(locationCity)) {
					cityInfo.setSelected(true);
				} else if (cityInfoCity != null && !cityInfoCity.equals("")) {
					if (cityInfoCity.equals(code)) {
						cityInfo.setSelected(true);
					}
				}
			}
		}
	}

	/**
	 * Adds five fixed entries in display order. Each has a city name, landmark text and code, but
	 * no realCity or province.
	 */
	private void addLandmarkCities(List<CityInfo> list1) {
		CityInfo bjInfo = new CityInfo();
		bjInfo.setCity("北京");
		bjInfo.setLandmark("故宫");
		bjInfo.setCode("54511");
		list1.add(bjInfo);
		CityInfo shInfo = new CityInfo();
		shInfo.setCity("上海");
		shInfo.setLandmark("东方明珠");
		shInfo.setCode("58362");
		list1.add(shInfo);
		CityInfo gzInfo = new CityInfo();
		gzInfo.setCity("广州");
		gzInfo.setLandmark("长隆");
		gzInfo.setCode("59287");
		list1.add(gzInfo);
		CityInfo szInfo = new CityInfo();
		szInfo.setCity("深圳");
		szInfo.setLandmark("世界之窗");
		szInfo.setCode("59493");
		list1.add(szInfo);
		CityInfo hrInfo = new CityInfo();
		hrInfo.setCity("哈尔滨");
		hrInfo.setLandmark("太阳岛");
		hrInfo.setCode("50953");
		list1.add(hrInfo);
	}

	LocatingDialog loadingDialog;
	CityManageDao cityDb = new CityManageDao(this);

	/**
	 * Fixed list in display order. The first entry has an empty code and no realCity or province.
	 * The others carry all four values, and realCity can differ from the name, as 义乌 maps to 金华.
	 */
	private void addDefaultCities(List<CityInfo> list1) {
		CityInfo ldInfo = new CityInfo("定位", "");
		list1.add(ldInfo);
		CityInfo shInfo = new CityInfo("上海", "101020100");
		shInfo.realCity = "上海";
		shInfo.province = "上海";
		list1.add(shInfo);
		CityInfo bjInfo = new CityInfo("北京", "101010100", "北京", "北京");
		list1.add(bjInfo);
		CityInfo hzInfo = new CityInfo("杭州", "101210101", "杭州", "浙江");
		list1.add(hzInfo);
		CityInfo xzInfo = new CityInfo("徐州", "101190801", "徐州", "江苏");
		list1.add(xzInfo);
		CityInfo czhInfo = new CityInfo("池州", "101221701", "池州", "安徽");
		list1.add(czhInfo);
		CityInfo hfInfo = new CityInfo("合肥", "101220101", "合肥", "安徽");
		list1.add(hfInfo);
		CityInfo yInfo = new CityInfo("义乌", "101210904", "金华", "浙江");
		list1.add(yInfo);
		CityInfo lzInfo = new CityInfo("兰州", "101160101", "兰州", "甘肃");
		list1.add(lzInfo);
		CityInfo msInfo = new CityInfo("马鞍山", "101220501", "马鞍山", "安徽");
		list1.add(msInfo);
		CityInfo njInfo = new CityInfo("南京", "101190101", "南京", "江苏");
		list1.add(njInfo);
		CityInfo szhInfo = new CityInfo("苏州", "101190401", "苏州", "江苏");
		list1.add(szhInfo);
		CityInfo gzInfo = new CityInfo("广州", "101280101", "广州", "广东");
		list1.add(gzInfo);
		CityInfo sz2Info = new CityInfo("深圳", "101280601", "深圳", "广东");
		list1.add(sz2Info);
		CityInfo dgInfo = new CityInfo("东莞", "101281601", "东莞", "广东");
		list1.add(dgInfo);
	}

	protected void addCity(CityInfo cityInfo) {
		if (cityInfo != null) {
			if (cityAdding) {
				ToastUtil.showShortToast(this,
						getString(R.string.loading_city));
			} else {
				cityAdding = true;
				boolean networkConnected = NetworkHelper
						.isNetworkAvailable(this);
				if (!networkConnected) {
					ToastUtil.showShortToast(this,
							getString(R.string.no_internet));
					cityAdding = false;
					return;
				}

				if (HomeViewManager.cachedCities == null) {
					HomeViewManager.cachedCities = new ArrayList<CityInfo>();
				}
				// The cap is nine. With eight cached cities the add goes ahead and makes nine;
				// with nine it is refused.
				if (HomeViewManager.cachedCities.size() >= 9) {
					ToastUtil.showLongToast(this,
							getString(R.string.city_count_exceed));
					cityAdding = false;
					return;
				}

				// A city counts as already present if the DAO finds it by code, or if its realCity
				// equals the location_citys preference.
				boolean b = cityDb.hasCityByCode(cityInfo);
				String locationCity = DefaultPrefs.getString(this,
						"location_citys", "");
				if (!locationCity.equals("") && cityInfo.realCity != null
						&& cityInfo.realCity.equals(locationCity))
					b = true;
				if (b) {
					ToastUtil.showLongToast(this,
							getString(R.string.tip_city_exist));
					cityAdding = false;
				} else { // 不存在此城市
					loadingDialog = new LocatingDialog(this);
					loadingDialog.showLoading();

					// The static cache grows before the bundle is built, so index is the new
					// city's position. For example, after a third city is added, size is 3 and
					// index is 2.
					HomeViewManager.cachedCities.add(cityInfo);
					DragGridView.itemCount = HomeViewManager.cachedCities.size();

					Bundle bundle = new Bundle();
					bundle.putString("code", cityInfo.getCode());
					bundle.putInt("size", HomeViewManager.cachedCities.size());
					bundle.putInt("index",
							HomeViewManager.cachedCities.size() - 1);
					bundle.putString("city", cityInfo.getCity());
					bundle.putString("province", cityInfo.getProvince());
					bundle.putString("real_city", cityInfo.getRealCity());
					// When opened from the me fragment, the caller receives the CityInfo itself
					// under new_city. Otherwise the bundle above is sent in the
					// android.update.home.weather broadcast.
					if (fromMeFragment) {
						Intent intent = new Intent();
						Bundle data = new Bundle();
						data.putSerializable("new_city", cityInfo);
						intent.putExtras(data);
						setResult(RESULT_OK, intent);
					} else {
						Intent addIntent = new Intent();
						addIntent.setAction("android.update.home.weather");
						addIntent.putExtras(bundle);
						sendBroadcast(addIntent);
					}
					loadingDialog.dismiss();
					loadingView.setVisibility(View.GONE);
					// The city is saved and recorded as LAST_SELECTNAME only after the result is
					// sent. cityAdding stays true because the activity finishes right after.
					cityDb.saveCity(cityInfo);
					DefaultPrefs.putString(SearchWeatherActivity.this,
							"LAST_SELECTNAME",
							cityInfo.getCity());

					if (locating) {
						Intent intent = new Intent(SearchWeatherActivity.this,
								MainActivity.class);
						startActivity(intent);
					}
					SearchWeatherActivity.this.finish();
				}
			}
		} else {
			// A null city only clears the busy flag.
			cityAdding = false;
		}
	}

	/**
	 * Call this once. ViewStub removes itself from its parent on inflate, so a second call would
	 * not find it. This method sets searchInput and searchController, which clearSearch and the
	 * keyboard helpers need.
	 */
	public void inflateSearchLayout() {
		searchViewStub = (ViewStub) rootView.findViewById(R.id.search_viewstub);
		searchViewStub.inflate();
		searchRealLayout = rootView.findViewById(R.id.search_real_layout);
		searchBarLayout = rootView.findViewById(R.id.searchbar_layout);
		searchListView = (ListView) rootView.findViewById(R.id.listView);
		searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.auto);
		searchController = new SearchController(searchListView, this,
				searchInput, fromMeFragment);
		View clearBtn = rootView.findViewById(R.id.rl_searchrootbg);
		TextView queryBtn = (TextView) rootView.findViewById(R.id.right_icon);
		queryBtn.setOnClickListener(new QueryClickListener(this));
	}

	void clearSearch(String search) {
		hideKeyboard();
		searchInput.setText("");
		searchController.clearResults();
		// The panel is hidden only when the search text is null or empty. For example,
		// clearSearch("") closes it, but clearSearch("abc") leaves it open.
		if (search == null || search.equals("")) {
			if (searchRealLayout != null) {
				searchRealLayout.setVisibility(View.GONE);
			}

		}
	}

	private void hideKeyboard() {
		// Any failure, including a null searchInput before the search layout exists, is printed
		// and ignored.
		try {
			InputMethodManager manager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	final void showKeyboard() {
		try {
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			// This shows the keyboard for the search input and leaves it up if already shown.
			searchInput.requestFocus();
			inputManager.showSoftInput(searchInput, 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	AQuery aq;

	@Override
	public void onBackPressed() {
		List<CityInfo> cities = cityDb.queryAllCities();
		// Leaving is blocked while the database holds no city.
		if (cities.size() == 0) {
			ToastUtil.showShortToast(SearchWeatherActivity.this, "请添加至少一个城市");
			return;
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission answers are forwarded unchanged to CityLocator's static handler.
		CityLocator.onPermissionResult(requestCode, grantResults);
	}
}
