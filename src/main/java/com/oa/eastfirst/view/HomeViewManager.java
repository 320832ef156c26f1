/*
 * Builds the home screen: a pager with one WeatherDetailFragment per city stored by CityManageDao,
 * plus title buttons for search and sharing. The constructor registers a receiver for four
 * broadcast actions handled by HomeBroadcastReceiver, then inflates the layout. getView rebuilds
 * every page from the database on each call. The static cachedCities and cachedFragments expose
 * the current cities and pages to other code, and loadWeather sends a JSON weather request whose
 * result goes to WeatherDataCallback.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.evtadex.main.GameSurfaceView;
import com.oa.eastfirst.BaseStatusBarActivity;
import android.support.v4.app.FragmentActivity;
import com.oa.eastfirst.activity.AirConditionActivity;
import com.oa.eastfirst.db.CityManageDao;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.fragemnt.WeatherDetailFragment;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.solteTro.weathersearch.CityInfo;
import com.oa.solteTro.weathersearch.SearchWeatherActivity;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeViewManager implements View.OnClickListener {
    protected static final String TAG = null;
    /**
     * refreshPages makes this the same list object as cities, so clearing either one clears both.
     */
    public static List<CityInfo> cachedCities = new ArrayList<CityInfo>();
    public static ArrayList<WeatherDetailFragment> cachedFragments = new ArrayList<WeatherDetailFragment>();

    public static boolean weatherLoaded = false;

    /**
     * Serves prebuilt fragments from a list instead of creating them in getItem.
     */
    public class WeatherFragmentPageAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;
        private ArrayList<WeatherDetailFragment> fragments = new ArrayList<WeatherDetailFragment>();
        private Activity activity;

        public void setFragments(ArrayList<WeatherDetailFragment> fragments) {
            this.fragments = fragments;
        }

        public WeatherFragmentPageAdapter(Activity activity,
                                          FragmentManager fm,
                                          ArrayList<WeatherDetailFragment> fragments) {
            super(fm);
            if (fm.getFragments() != null) {
                fm.getFragments().clear();
            }
            fragmentManager = fm;
            this.fragments = fragments;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager treat every page as gone on each data change, so all
            // pages are recreated rather than kept.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

        }

        @Override
        public Parcelable saveState() {
            // Returning null means no page state is kept across the pager's own save and restore.
            return null;
        }

    }

    RuleViewPager viewPager;
    WeatherFragmentPageAdapter pagerAdapter;
    GameSurfaceView gameSurfaceView;
    WeatherDetailInfo weatherInfo = new WeatherDetailInfo();
    ArrayList<WeatherDetailInfo> weatherInfoList = new ArrayList<WeatherDetailInfo>();
    List<WeatherDetailInfo> weatherInfos = new ArrayList<WeatherDetailInfo>();
    Handler handler = new HomeMessageHandler(this);
    BroadcastReceiver weatherReceiver = new HomeBroadcastReceiver(this);
    private ArrayList<WeatherDetailFragment> fragments = new ArrayList<WeatherDetailFragment>();
    List<CityInfo> cities = new ArrayList<CityInfo>();
    private View rootView;
    private AQuery aQuery;
    private CityManageDao cityDao;
    private Fragment parentFragment;
    FragmentActivity mainActivity;

    public HomeViewManager(FragmentActivity activity, Fragment context) {
        mainActivity = activity;
        aQuery = new AQuery(activity);
        cityDao = new CityManageDao(activity);
        parentFragment = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.update.home.weather");
        filter.addAction("com.soltetro.ACTION.CITY.SELECTED");
        filter.addAction("android.add.city");
        filter.addAction("android.update.locate");
        // Registered as not exported, so only broadcasts sent from within this app reach the
        // receiver.
        activity.registerReceiver(weatherReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        initView();
    }

    private void initView() {
        rootView = View.inflate(mainActivity, R.layout.home_layout, null);
        viewPager = (RuleViewPager) rootView.findViewById(R.id.viewpager);
        View leftView = rootView.findViewById(R.id.iv_left);
        View rightView = rootView.findViewById(R.id.iv_right);
        leftView.setOnClickListener(new SearchWeatherClickListener(this));
        rightView.setOnClickListener(new ShareClickListener(this));

        BaseStatusBarActivity.configContentBellowStatusBarView(rootView.findViewById(R.id.layout_title),
                mainActivity);

    }

    public View getView() {
        // Each call rebuilds all pages from the database, so callers get a fresh pager rather than
        // the previous one.
        refreshPages();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_air_condition:
                Intent intent = new Intent(mainActivity, AirConditionActivity.class);
                mainActivity.startActivity(intent);
                break;

        }

    }

    public void loadWeather(String cityCode) {

        // Without a network only a toast is shown; no request is sent and WeatherDataCallback is
        // not called.
        if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {

            CustomToast.showBgToast(mainActivity, mainActivity.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT);
        } else {
            // The city code is appended as given, with no URL encoding.
            String url = "http://api.weather.example/Weather2/?citycode=" + cityCode;

            aQuery.ajax(url, JSONObject.class, new WeatherDataCallback(this));
        }
    }

    public void refreshPages() {

        // Clearing cachedCities before the reassignment below also empties the old shared list,
        // which after the first call is the same object as cities.
        cities.clear();
        cachedCities.clear();
        fragments.clear();
        cachedFragments.clear();
        cities.addAll(cityDao.queryAllCities());
        // With no stored city the search screen is opened, but the method goes on and installs an
        // adapter with zero pages.
        if (cities.size() < 1) {
            Intent intent = new Intent(mainActivity, SearchWeatherActivity.class);
            mainActivity.startActivity(intent);
        }
        final int size = cities.size();
        cachedCities = cities;
        for (int i = 0; i < size; i++) {
            CityInfo cityInfo = cities.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("code", cityInfo.getCode());
            // Each page gets its city data plus its own index and the total count, e.g. index 1
            // and size 3 for the second of three cities.
            bundle.putInt("size", size);
            bundle.putInt("index", i);
            bundle.putString("city", cityInfo.getCity());
            bundle.putString("province", cityInfo.getProvince());
            bundle.putString("real_city", cityInfo.getRealCity());
            bundle.putInt("loc", cityInfo.getIndex());
            WeatherDetailFragment fragment = new WeatherDetailFragment(mainActivity,gameSurfaceView
            );
            fragment.setIndexListener(new HomeDetailPageListener(this));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // A new adapter is built on every refresh against the parent fragment's child manager and
        // replaces the previous one.
        pagerAdapter = new WeatherFragmentPageAdapter(mainActivity, parentFragment.getChildFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.clearAnimation();
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
        // cachedFragments receives copies of the references, not the same list object as
        // fragments.
        cachedFragments.addAll(fragments);
    }

    public void refreshCachedFragments() {
        if (cachedFragments != null) {
            for (int i = 0; i < cachedFragments.size(); i++) {
                WeatherDetailFragment fragment = cachedFragments.get(i);
                // Reloads each page from its cached data, using the page's own city code.
                fragment.loadWeatherCached(fragment.getCityCode(), false);
            }
        }

    }

}
