/*
 * Screen for reviewing, reordering and adding saved cities in a draggable grid. onCreate registers
 * a receiver for "com.loc.update", loads the cities from CityManageDao and binds them to a
 * CityAdapter. The grid and edit listeners are given this activity. Added cities arrive through
 * onActivityResult. On back, the list is published to the shared HomeViewManager.cachedCities with
 * an "android.add.city" broadcast, and it is written back to the database when isChange is set.
 * The tip view stays visible while there are at most five cities.
 */
package com.oa.eastfirst;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.adapter.CityAdapter;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.db.CityManageDao;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.ui.widget.DragGridView;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.HomeViewManager;
import com.oa.eastfirst.weather.TaskExecutor;
import com.oa.solteTro.weathersearch.CityInfo;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

public class CityManageActivity extends BaseActivity {

	private RelativeLayout bgLayout;
	private DragGridView gridView;
	TextView editView;
	private ImageView backView;
	StatusBarHelper statusBarManager;
	TextView tipView;
	private List<WeatherDetailInfo> weatherDetails = new ArrayList<WeatherDetailInfo>();

	CityAdapter adapter;
	/**
	 * True while the grid is in edit mode; setEditMode keeps the label and the tip view in step
	 * with it.
	 */
	boolean editMode = false;
	CityManageDao cityDao = new CityManageDao(this);
	List<CityInfo> cities = new ArrayList<CityInfo>();

	/**
	 * isUpdate marks that the in-memory list must be published on back; isChange marks that the
	 * database must be rewritten.
	 */
	public boolean isUpdate = false;
	public boolean isChange = false;
	boolean needLoad = true;

	private int cityCount;

	public void setUpdate(boolean is) {
		isUpdate = is;
	}

	/**
	 * Entering edit mode only swaps the label to the done text. Leaving it also recomputes the
	 * tip: 6 cities hide it and 5 show it.
	 */
	public void setEditMode(boolean mode) {
		editMode = mode;
		if (mode) {
			editView.setText("完成");
		} else {
			if (cities.size() > 5) {
				tipView.setVisibility(View.GONE);
			} else {
				tipView.setVisibility(View.VISIBLE);
			}
			editView.setText("编辑");
		}
	}

	public CityManageActivity() {
	}

	BroadcastReceiver locationReceiver = new CityChangeReceiver(this);

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.cityweather_manage_layout);
		UiUtils.setStatusBarTransparent(this);
		initSystemBar(this, true);
		IntentFilter i = new IntentFilter();
		i.addAction("com.loc.update");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(locationReceiver, i);
		initViews();
		// Must run before the adapter is built, because loadCities replaces the cities reference
		// and the adapter keeps the list it was given.
		loadCities();
		
		if (cities.size() > 5)
			tipView.setVisibility(View.GONE);
		else
			tipView.setVisibility(View.VISIBLE);
		adapter = new CityAdapter(this, cities);
		gridView.setAdapter(adapter);
		gridView.setDragable(true);
		gridView.setOnItemLongClickListener(new CityLongClickListener(this));
		gridView.setOnItemClickListener(new CityItemClickListener(this));
		editView.setOnClickListener(new CityEditToggleListener(this));
	}

	/**
	 * cityCount records the size at load time; later adds in this class do not change it.
	 */
	final void loadCities() {
		cities = cityDao.queryAllCities();
		cityCount = cities.size();
	}

	private void initViews() {
		bgLayout = (RelativeLayout) this.findViewById(R.id.city_bg);
		gridView = (DragGridView) this.findViewById(R.id.dragGridView);
		editView = (TextView) this.findViewById(R.id.iv_edit);
		backView = (ImageView) this.findViewById(R.id.top_back);
		backView.setOnClickListener(new CityBackClickListener(this));
		tipView = (TextView) this.findViewById(R.id.tv_tip);
	}

	public void setComplete() {
		editView.setText("编辑");
	}

	public void initSystemBar(Activity activity, boolean isinit) {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentFlag(activity, true);
		}
		if (statusBarManager == null) {
			statusBarManager = new StatusBarHelper(activity);
		}
		statusBarManager.setTintEnabled(false);

		if (isinit) {
			statusBarManager.applyTint(true, activity);
		} else {
			statusBarManager.applyTint(false, activity);
		}

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only the add-city request code with RESULT_OK. An "add_loc" extra selects the
		// located-city path; otherwise a serialized CityInfo under "new_city" is appended.
		if (requestCode == 10086) {
			if (resultCode == RESULT_OK) {
				String locCityName = data.getStringExtra("add_loc");
				if (locCityName != null) {
					cities.clear();
					// The located-city path rebuilds the list from HomeViewManager.cachedCities
					// instead of appending to it.
					cities.addAll(HomeViewManager.cachedCities);
					isUpdate = true;
					// DragGridView keeps its item count in a static field, so it is refreshed
					// after each list change.
					DragGridView.itemCount = cities.size();
					adapter.setCities(cities);
					// Adding one city to five reaches 6, the first count at which the tip is
					// hidden.
					if (cities.size() == 6) {
						tipView.setVisibility(View.GONE);
					}
				} else {
					CityInfo newCity = (CityInfo) data
							.getSerializableExtra("new_city");
					isUpdate = true;
					cities.add(newCity);
					DragGridView.itemCount = cities.size();
					adapter.setCities(cities);
					if (cities.size() == 6) {
						tipView.setVisibility(View.GONE);
					}
					// Only the new-city path broadcasts here, with the CityInfo under
					// "add_new_city"; the back handler sends the same action without extras.
					Intent intent = new Intent("android.add.city");
					Bundle bundle = new Bundle();
					bundle.putSerializable("add_new_city", newCity);
					intent.putExtras(bundle);
					sendBroadcast(intent);
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		// The update branch runs first, so when both flags are set the database is saved from the
		// list just assigned.
		if (isUpdate) {
			HomeViewManager.cachedCities = cities;
			Intent i = new Intent("android.add.city");
			sendBroadcast(i);
		}
		if (isChange) {
			// clearCity runs before saveCities so the previous rows are removed before the cached
			// list is written.
			cityDao.clearCity();
			cityDao.saveCities(HomeViewManager.cachedCities);
		}

		finish();
	}

	/**
	 * Static, so it needs no activity instance; the DataUploadTask runs on the shared
	 * TaskExecutor.
	 */
	public static void doUpload() {
		TaskExecutor.getInstance().execute(new DataUploadTask());
	}

	public void updateAllCityWeather() {
	}

	protected void onDestroy() {
		if (this.locationReceiver != null) {
			unregisterReceiver(this.locationReceiver);
		}
		super.onDestroy();
	}
}
