package com.oa.eastfirst.fragemnt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.oa.eastfirst.db.CityManageDao;
import com.oa.eastfirst.view.HomeViewManager;
import com.oa.solteTro.weathersearch.CityInfo;

import org.json.JSONObject;

/**
 * The weather tab: the pager of saved cities' weather pages that HomeViewManager builds. A
 * location update ("com.loc.update") rebuilds the pages and refreshes the first city's stored
 * temperature and weather.
 */
public class WeatherFragment extends Fragment {

    /** Builds the pages; MainActivity reloads every page through it on an auto update. */
    public HomeViewManager updater;
    Handler handler = new WeatherHandler(this);
    private BroadcastReceiver refreshReceiver = new WeatherRefreshReceiver(this);
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("com.loc.update"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            updater = new HomeViewManager(getActivity(), this);
            rootView = updater.getView();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /** Rebuilds one page per saved city. */
    public void refreshCities() {
        updater.refreshPages();
    }

    /** Fetches the city's weather and stores its current temperature and weather with the city. */
    public void requestTodayWeather(CityInfo city, CityManageDao dao) {
        String url = "http://api.weather.example/Weather2/?citycode=" + city.getCode();
        new AQuery(getActivity()).ajax(url, JSONObject.class,
                (AjaxCallback) new WeatherTodayCallback(this, city, dao));
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
