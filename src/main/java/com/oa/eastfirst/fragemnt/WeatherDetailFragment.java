/*
 * Shows one city's weather as one page of a set of pages. onCreate reads the city and page
 * arguments, and onCreateView builds the view once and keeps it for reuse. The view wires up
 * pull-to-refresh and the click targets, then asks AQuery for weather JSON by city code.
 * parseWeatherData fills the shared detailInfo, alertList, futureList, hourlyList and aqiList,
 * writes the current temperature and weather text to preferences, and then signals the handler.
 * onResume and onPause pair up to start and stop the weather animation and the location receiver.
 * The background and the animation are both chosen from the same weather text, using the same
 * 7-to-17-hour daytime window.
 */
package com.oa.eastfirst.fragemnt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.androidquery.AQuery;
import com.evtadex.main.GameSurfaceView;
import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.WeatherNewsActivity;
import com.oa.eastfirst.WeatherWarningActivity;
import com.oa.eastfirst.activity.AirConditionActivity;
import com.oa.eastfirst.activity.GroundOverlayActivity;
import com.oa.eastfirst.activity.YujingdituActivity;
import com.oa.eastfirst.adapter.TwentyFourHourWeatherView;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.db.CityDatabase;
import com.oa.eastfirst.db.CityManageDao;
import com.oa.eastfirst.entity.AQIInfo;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.manage.WeatherEffectManager;
import com.oa.eastfirst.util.AlertAreaHelper;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.NetworkUtils;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.util.WeatherTask;
import com.oa.eastfirst.pulltorefresh.PullToRefreshBase;
import com.oa.eastfirst.pulltorefresh.PullToRefreshScrollView;
import com.oa.eastfirst.ui.widget.CustomGestureView;
import com.oa.eastfirst.view.HomeViewManager;
import com.oa.eastfirst.weather.JiangyuMapController;
import com.oa.solteTro.weathersearch.CityInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气详情Fragment
 */
public class WeatherDetailFragment extends Fragment implements
        View.OnClickListener {
    /**
     * Entry for this page's city in the home list. parseWeatherData copies it into
     * HomeViewManager.cachedCities for location pages. On blocking loads it also updates the
     * entry's alias and English name and saves them through CityManageDao. It must be set before a
     * blocking parse.
     */
    CityInfo homeWeatherItem;
    int index;
    String cityCode;
    String cityName;
    String realCity;
    String province;
    int locType;
    private RelativeLayout titleLayout;
    LinearLayout wholeDayWeather;
    private View rootView;
    NewFutureWeatherView futureWeatherView;
    TwentyFourHourWeatherView hourlyWeatherView;
    /**
     * 外层滚动视图
     */
    PullToRefreshScrollView refreshScrollView;
    Activity activity;
    int screenWidth;
    FrameLayout guideLayout;
    RelativeLayout homePageLayout;
    HorizontalScrollView horizontalScrollView;
    HorizontalScrollView fifteenDayScrollView;

    AQuery query;

    LinearLayout weatherListLayout;
    LinearLayout wholeDayLayout;
    LinearLayout fifteenDayLayout;
    TextView titleView;
    private ImageView weatherNewsIcon;
    ImageView bgImage;
    /**
     * 模糊处理的天气背景图
     */
    private ImageView bgBlurImage;

    /**
     * One instance is reused across every parse. A later response that leaves out an optional key,
     * such as "aqi" or "advice", leaves the previous value in place.
     */
    WeatherDetailInfo detailInfo = new WeatherDetailInfo();
    TextView warningText;

    ImageView airIcon;
    TextView airConditionText;
    /**
     * 动画布局
     */
    private FrameLayout animLayout;

    GameSurfaceView gameView;
    private String weatherBgName;
    String blankText = "";
    /**
     * Filled by parseWeatherData with yesterday's entry first, followed by one entry per element
     * of the "future" array.
     */
    ArrayList<WeatherDetailInfo> futureList = new ArrayList<WeatherDetailInfo>();
    /**
     * Gets one entry per element of the "today_24" array, but only for elements that carry a
     * "time" key.
     */
    List<WeatherDetailInfo> hourlyList = new ArrayList<WeatherDetailInfo>();
    /**
     * Receives the parse-complete message and the delayed scroll-timer message 5. Messages are
     * processed on the thread that created the fragment.
     */
    Handler handler = new WeatherDetailHandler(this);
    /**
     * Stays empty unless the arguments carry a "first_loc" value.
     */
    String firstLoc = "";

    /**
     * Makes sure initListeners does its lookups, listener wiring and first load only once for each
     * fragment instance.
     */
    boolean initialized = false;

    private LinearLayout dotContainer;
    private int pageSize;

    CityDatabase dbHelper;

    /**
     * 接收定位完成的receiver
     */
    private BroadcastReceiver locationReceiver = new LocationReceiver(this);

    /**
     * Expiry value handed to AQuery by loadWeatherCached. It is 0 when NetworkUtils.shouldUseCache
     * is true and -1 otherwise. It keeps the -1 it starts with until that method runs.
     */
    long cacheTimeout = -1;
    private ArrayList<AQIInfo> aqiList = new ArrayList<AQIInfo>();
    String weatherNewsImg;
    String weatherNewsTitle;
    String weatherNewsUrl;

    /**
     * 与当前城市匹配的上海预警条数
     */
    int alertShanghaiCount;

    public String getCityCode() {
        return cityCode;
    }

    /** The system makes the page again this way after a configuration change or process death. */
    public WeatherDetailFragment() {
    }

    /**
     * Keeps the activity and surface view and opens the city database. onCreate later replaces
     * activity with getActivity(), so the attached activity is the one used from then on.
     */
    public WeatherDetailFragment(Activity activity, GameSurfaceView gameView) {
        this.activity = activity;
        this.gameView = gameView;
        dbHelper = new CityDatabase(activity);
    }

    /**
     * 将AQI数值换算为空气质量等级（1-6），负数原样返回
     */
    final int getAqiGrade(int aqi) {
        // The ranges cover every integer from 0 upward with no gaps. For example, 120 gives 3, 300
        // gives 5 and 301 gives 6.
        if (aqi >= 0 && aqi <= 50) {
            aqi = 1;
        } else if (51 <= aqi && aqi <= 100) {
            aqi = 2;
        } else if (101 <= aqi && aqi <= 150) {
            aqi = 3;
        } else if (151 <= aqi && aqi <= 200) {
            aqi = 4;
        } else if (201 <= aqi && aqi <= 300) {
            aqi = 5;
        } else if (300 < aqi) {
            aqi = 6;
        }
        return aqi;
    }

    /**
     * 预警列表相关信息
     */
    List<WeatherDetailInfo> alertList = new ArrayList<WeatherDetailInfo>();
    /**
     * Installed in initListeners, and also called there directly once, so a refresh begins without
     * the user pulling.
     */
    PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new WeatherScrollRefreshListener(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any activity given to the constructor, so a fragment recreated through the
        // no-argument constructor still has a context.
        activity = getActivity();
        // An arguments bundle is required. Every read below goes through args, so a fragment built
        // without arguments fails here.
        Bundle args = getArguments();
        cityCode = args.getString("code");
        pageSize = args.getInt("size");
        index = args.getInt("index");
        cityName = args.getString("city");
        province = args.getString("province");
        realCity = args.getString("real_city");
        locType = args.getInt("loc");
        // Checked first so that a missing key leaves the "" default alone and does not turn it
        // into null.
        if (args.containsKey("first_loc")) {
            firstLoc = args.getString("first_loc");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. Initialisation runs only when it is
        // first built.
        if (rootView == null) {
            rootView = inflater.inflate(
                    com.soltetro.R.layout.fragment_weather_layout, null);
            initViews();
            initListeners();
        } else {
            // A view can have only one parent, so the kept view is detached from its old container
            // before it is returned to be attached again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Must be created before initTitleAndButtons, which uses query to find and wire the title
        // icons.
        query = new AQuery(rootView);

        initTitleAndButtons();

        titleLayout = (RelativeLayout) rootView.findViewById(com.soltetro.R.id.layout_title);
        BaseStatusBarActivity.configContentBellowStatusBarView(titleLayout, activity);

        // Uses the weather text last saved for this city code, or the given default if none was
        // saved. updateWeatherBackground's last branch picks the sunny-day background for any text
        // it does not match.
        String weatherDesp = DefaultPrefs.getString(activity, cityCode, "睛");
        bgImage = (ImageView) rootView.findViewById(com.soltetro.R.id.iv_bg);
        bgBlurImage = (ImageView) rootView.findViewById(com.soltetro.R.id.iv_bg_blur);
        updateWeatherBackground(weatherDesp);
        refreshScrollView = (PullToRefreshScrollView) rootView
                .findViewById(com.soltetro.R.id.scrollView);
        // Must follow the refreshScrollView lookup, because the delayed start task is posted on
        // that view.
        postRefreshDelayed();

    }

    /**
     * 2秒后发送定时消息
     */
    public void startScrollTimer() {
        // Clears any pending message 5 first, so repeated calls restart the 2-second countdown
        // instead of queuing several messages.
        handler.removeMessages(5);
        handler.sendEmptyMessageDelayed(5, 2000);

    }

    /**
     * 取消定时消息
     */
    public void stopScrollTimer() {
        handler.removeMessages(5);
    }

    final void initListeners() {
        // Guarded so that listeners are added once. A second call would otherwise load the weather
        // again and queue another stop task.
        if (!initialized) {
            initialized = true;
            Log.d("WeatherDetailFragment", "WeatherDetailFragmentinit" + index);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // Width of the default display in pixels, stored for use by the other classes that
            // take this fragment.
            screenWidth = wm.getDefaultDisplay().getWidth();
            fifteenDayScrollView = (HorizontalScrollView) rootView
                    .findViewById(com.soltetro.R.id.horizontalScrollView_fifteen);
            fifteenDayLayout = (LinearLayout) rootView.findViewById(com.soltetro.R.id.fifteenday_layout);
            guideLayout = (FrameLayout) rootView.findViewById(com.soltetro.R.id.guide_layout);
            guideLayout.setOnClickListener(this);
            animLayout = (FrameLayout) rootView.findViewById(com.soltetro.R.id.anim_layout);
            weatherNewsIcon = (ImageView) rootView.findViewById(com.soltetro.R.id.iv_weather_news);
            weatherNewsIcon.setOnClickListener(this);
            homePageLayout = (RelativeLayout) rootView.findViewById(com.soltetro.R.id.home_page);
            weatherListLayout = (LinearLayout) rootView.findViewById(com.soltetro.R.id.weather_listView_layout);

            airConditionText = (TextView) rootView.findViewById(com.soltetro.R.id.tv_air_condition);
            airIcon = (ImageView) rootView.findViewById(com.soltetro.R.id.iv_air_icon);
            warningText = (TextView) rootView.findViewById(com.soltetro.R.id.tv_weather_warning);
            wholeDayWeather = (LinearLayout) rootView.findViewById(com.soltetro.R.id.whole_day_weather);
            horizontalScrollView = (HorizontalScrollView) rootView.findViewById(com.soltetro.R.id.horizontalScrollView);

            wholeDayLayout = (LinearLayout) rootView.findViewById(com.soltetro.R.id.wholeday_weather_layout);

            // The scroll listener and the refresh listener both get this fragment, so they can
            // read and change its state.
            refreshScrollView.setOnScrollListener(new WeatherDetailScrollListener(this));

            refreshScrollView.setOnRefreshListener(refreshListener);
            // Starts the refresh callback straight away instead of waiting for a user pull.
            refreshListener.onPullToRefresh(refreshScrollView);

            ((AQuery) query.id(com.soltetro.R.id.air_quality)).clicked(this);
            ((AQuery) query.id(com.soltetro.R.id.weather_warning)).clicked(this);


            // Only the first page loads here, and only while the "get_location" preference is true
            // (true when unset). The load is non-blocking, so homeWeatherItem is not updated.
            if (index == 0
                    && DefaultPrefs.getBoolean(activity, "get_location", true)) {
                loadWeather(cityCode, false);
            }


            // Ends the refresh indicator after 6 seconds even if no response has arrived to
            // complete it.
            refreshScrollView.postDelayed(new WeatherDetailStopRefreshTask(this), 6000);

            // The fifteen-day strip gets its own touch listener to handle horizontal drags inside
            // the vertical scroll view.
            fifteenDayScrollView.setOnTouchListener(new WeatherDetailTouchListener(this));
        }

    }

    /**
     * Builds a map controller on the layout's map and gesture views. onCreate gets a null state,
     * the controller is keyed by realCity, and its load result goes to JiangyuLoadCallback.
     */
    final void initMap() {
        MapView mapView = (MapView) rootView.findViewById(com.soltetro.R.id.map);
        CustomGestureView gestureView = (CustomGestureView) rootView.findViewById(com.soltetro.R.id.custom_gesture_view);
        JiangyuMapController controller = new JiangyuMapController(mapView, gestureView, getActivity(), true);
        controller.onCreate(null);
        controller.setCityCode(realCity);
        controller.setListener(new JiangyuLoadCallback(this, controller));
    }

    IndexListener indexListener;

    /**
     * Stores one listener and replaces any earlier one.
     */
    public void setIndexListener(IndexListener indexListener) {
        this.indexListener = indexListener;
    }

    /**
     * Callback that takes the page's new position in the page set.
     */
    public interface IndexListener {
        void onIndexChanged(int newIndex);
    }

    /**
     * Posts the start-refresh task one second later, so it runs after the view has been laid out.
     */
    public void postRefreshDelayed() {
        refreshScrollView.postDelayed(new WeatherDetailStartRefreshTask
                (this), 1000);
    }

    private void initTitleAndButtons() {
        titleLayout = (RelativeLayout) rootView.findViewById(com.soltetro.R.id.layout_title);

        titleView = (TextView) rootView.findViewById(com.soltetro.R.id.title);
        titleView.setText(cityName);
        // A locType of 0 hides the location marker beside the city name. Every other value shows
        // it.
        if (locType == 0) {
            ((AQuery) query.id(com.soltetro.R.id.fragment_location_icon))
                    .gone();

        } else {
            ((AQuery) query.id(com.soltetro.R.id.fragment_location_icon))
                    .visible();
        }

        ((AQuery) query.id(com.soltetro.R.id.iv_left))
                .clicked(new SearchWeatherClickListener(this));
        ((AQuery) query.id(com.soltetro.R.id.iv_right))
                .clicked(new WeatherRemindClickListener(this));
        // The dots are drawn from the page count passed in the arguments. onResume redraws them
        // later from the cached fragment count.
        dotContainer = (LinearLayout) rootView
                .findViewById(com.soltetro.R.id.img_container);
        updateDots(pageSize);
    }

    /**
     * 更新页面指示圆点
     *
     * @param pageSize 页面总数
     */
    public void updateDots(int pageSize) {
        // Returns early when the fragment is detached, because the dots are built with the
        // activity as their context.
        if (!isAdded()) return;

        if (dotContainer != null) {
            dotContainer.removeAllViews();
        }
        // Builds one dot per page. A pageSize of 0 or less leaves the container empty.
        for (int i = 0; i < pageSize; i++) {
            ImageView iv = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every dot after the first gets a 10-pixel left margin, so three dots take up two
            // gaps.
            if (i != 0) {
                params.setMargins(10, 0, 0, 0);
            }
            iv.setLayoutParams(new ViewGroup.LayoutParams(15, 15));

            // The dot at this page's own position gets the selected drawable, and every other dot
            // gets the unselected one.
            if (index == i) {
                iv.setBackgroundResource(com.soltetro.R.drawable.dot_selected);
            } else {
                iv.setBackgroundResource(com.soltetro.R.drawable.dot_unselected);
            }

            dotContainer.addView(iv, params);
        }

    }

    /**
     * Always passes expiry 0 to AQuery. The blocking flag is handed on to
     * WeatherDetailJsonCallback.
     */
    public void loadWeather(String cityCode, boolean blocking) {
        String url = null;
        url = "http://api.weather.example/Weather2/?citycode=" + cityCode;
        query.ajax(url, JSONObject.class, 0, new WeatherDetailJsonCallback
                (this, blocking));
    }

    public void loadWeatherCached(String cityCode, boolean blocking) {
        String url = null;
        // The expiry is picked from NetworkUtils.shouldUseCache and stored in cacheTimeout before
        // the request is made.
        if (NetworkUtils.shouldUseCache(activity)) {
            cacheTimeout = 0;
        } else {
            cacheTimeout = -1;
        }

        url = "http://api.weather.example/Weather2/?citycode=" + cityCode;
        query.ajax(url, JSONObject.class, cacheTimeout,
                new WeatherDetailCallback(this, blocking));
    }

    void parseWeatherData(JSONObject json,
                                  boolean blocking) {
        try {
            // Every getString or getJSONObject call below throws JSONException on a missing key.
            // That jumps to the catch and skips the rest, so fields set before the failure stay
            // set.
            JSONObject result = json.getJSONObject("result");
            JSONObject today;
            today = result.getJSONObject("today");
            detailInfo.setCityName(today.getString("city"));

            detailInfo.setDate(today.getString("date_y"));
            detailInfo.setWeek(today.getString("week"));
            detailInfo.setTime(today.getString("update_time"));

            detailInfo.setGuess(today.getString("future_3hour_weather"));

            detailInfo.setHumidity(today.getString("humidity"));

            // The hour of the day, from 0 to 23, decides whether the day or night text is used
            // throughout the parse. It is read once, so every section uses the same choice.
            int weatherTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            // "aqi" is optional. Without it, aqi_level keeps whatever value it had before.
            if (today.has("aqi")) {
                detailInfo.setAqi_level(today.getString("aqi"));
            }

            detailInfo.setAqi_info(today.getString("aqi_info"));


            // For provinces other than Shanghai, every element of "alert" is taken. The list is
            // cleared only when the array exists, so a missing array goes to the final else branch
            // instead.
            if (!TextUtils.isEmpty(province)
                    && !province.equals("上海")
                    && result.optJSONArray("alert") != null) {
                alertList.clear();
                JSONArray alertArr = result.getJSONArray("alert");

                for (int i = 0; i < alertArr.length(); i++) {
                    JSONObject o = alertArr.getJSONObject(i);
                    WeatherDetailInfo item = new WeatherDetailInfo();

                    item.setAlert_type(o.getString("alert_type"));

                    item.setAlert_title(o.getString("alert_title"));

                    item.setAlert_time(o.getString("alert_time"));

                    item.setAlert_info(o.getString("alert_info"));
                    alertList.add(item);
                    // The last alert in the array is copied into detailInfo for the summary line.
                    // An empty array copies nothing, so the old alert fields stay.
                    if (i == alertArr.length() - 1) {
                        detailInfo.setAlert_type(item.getAlert_type());
                        detailInfo.setAlert_title(item.getAlert_title());
                        detailInfo.setAlert_info(item.getAlert_info());
                        detailInfo.setAlert_time(item.getAlert_time());
                    }

                }
            } else if (!TextUtils.isEmpty(province)
                    && province.equals("上海")
                    && result.optJSONArray("sh_alert") != null) {
                // The Shanghai path reads "sh_alert" instead of "alert", and also keeps each
                // entry's type and level.
                alertList.clear();
                String cityNameMove = "";
                // The district name for this city, from AlertAreaHelper, is what the per-city
                // count below is compared against.
                cityNameMove = AlertAreaHelper.getAreaName(cityName);

                alertShanghaiCount = 0;
                JSONArray alertShanghaiArr = result.getJSONArray("sh_alert");
                for (int i = 0; i < alertShanghaiArr.length(); i++) {
                    JSONObject item_sh = alertShanghaiArr.getJSONObject(i);
                    // Entries with an empty "city" are dropped, so alertList can end up shorter
                    // than the array.
                    if (!TextUtils.isEmpty(item_sh.getString("city"))) {
                        WeatherDetailInfo info = new WeatherDetailInfo();
                        info.setCityName(item_sh.getString("city"));
                        info.setAlert_type(item_sh.getString("alert_type"));
                        info.setAlert_title(item_sh.getString("alert_title"));
                        info.setAlert_time(item_sh.getString("alert_time"));
                        info.setAlert_info(item_sh.getString("alert_info"));


                        info.setType(item_sh.getString("type"));
                        info.setLevel(item_sh.getString("level"));
                        alertList.add(info);
                        // Only entries whose city equals the district name add to
                        // alertShanghaiCount. For example, three entries with one match give a
                        // count of 1.
                        if (item_sh.getString("city").equals(cityNameMove)) {
                            alertShanghaiCount++;
                        }
                    }

                }
                // Copies the last kept entry into the summary fields. An empty list leaves them as
                // they were.
                if (alertList.size() >= 1) {
                    detailInfo.setAlert_type(alertList
                            .get(alertList.size() - 1).getAlert_type());
                    detailInfo.setAlert_title(alertList
                            .get(alertList.size() - 1).getAlert_title());
                    detailInfo.setAlert_info(alertList
                            .get(alertList.size() - 1).getAlert_info());
                    detailInfo.setAlert_time(alertList
                            .get(alertList.size() - 1).getAlert_time());
                }

            } else {
                // With no province, or no matching array, the summary fields are blanked.
                // alertList itself is not cleared here.
                detailInfo.setAlert_type("");
                detailInfo.setAlert_title("");
                detailInfo.setAlert_info("");
                detailInfo.setAlert_time("");

            }

            detailInfo.setTemp(today.getString("temp"));
            // Keyed by city code, so each city keeps its own last temperature with a degree sign,
            // for example "23°".
            DefaultPrefs.putString(activity, "city.temp" + cityCode,
                    detailInfo.getTemp() + "°");
            detailInfo.setWind_direction(today.getString("wind_direction"));
            detailInfo.setWind_strength(today.getString("wind_strength"));

            String weatherDay = today.getString("weather_day");
            String weatherNight = today.getString("weather_night");

            detailInfo.setWeather_day(weatherDay);
            detailInfo.setWeather_night(weatherNight);
            // The hours 7 to 17 count as day. At 17:59 the day text is used, and at 18:00 or 06:59
            // the night text is used.
            if (weatherTime > 6 && weatherTime < 18) {
                detailInfo.setWeather(weatherDay);
            } else {
                detailInfo.setWeather(weatherNight);
            }
            // Stores the text chosen above. initViews reads it back on the next launch to choose
            // the background before any data arrives.
            DefaultPrefs.putString(activity, "city.weather" + cityCode,
                    detailInfo.getWeather());

            // "advice" is optional. Without it, the earlier advice stays.
            if (today.opt("advice") != null) {
                detailInfo.setAdvice(today.getString("advice"));
            }

            detailInfo.setDressing_index(today.getString("dressing_index"));
            detailInfo.setDressing_advice(today.getString("dressing_advice"));
            detailInfo.setUv_index(today.getString("uv_index"));
            detailInfo.setUv_advice(today.getString("uv_advice"));
            detailInfo.setCold_index(today.getString("cold_index"));
            detailInfo.setCold_advice(today.getString("cold_advice"));
            detailInfo.setExercise_index(today.getString("exercise_index"));
            detailInfo.setExercise_advice(today.getString("exercise_advice"));
            detailInfo.setShine_inedx(today.getString("shine_index"));
            detailInfo.setShine_advice(today.getString("shine_advice"));
            detailInfo.setWashcar_index(today.getString("washcar_index"));
            detailInfo.setWashcar_advice(today.getString("washcar_advice"));

            // Read before yesterday is parsed, so a missing "future" array stops the parse before
            // anything is added to futureList.
            JSONArray futureArr = result.getJSONArray("future");

            // Yesterday goes in as the first item, ahead of the forecast days. It uses the same
            // day/night choice for its weather text and icon.
            JSONObject Yesterday = result.getJSONObject("yesterday");
            WeatherDetailInfo weatherDetailInfo = new WeatherDetailInfo();
            weatherDetailInfo.setTemp_day(Yesterday.getString("temp_day"));
            weatherDetailInfo.setTemp_night(Yesterday.getString("temp_night"));
            weatherDetailInfo.setWeather_day(Yesterday
                    .getString("weather_day"));
            weatherDetailInfo.setWeather_night(Yesterday
                    .getString("weather_night"));
            weatherDetailInfo.setWind_direction(Yesterday
                    .getString("wind_direction"));
            weatherDetailInfo.setWind_level(Yesterday
                    .getString("wind_level"));
            weatherDetailInfo.setDate(Yesterday
                    .getString("date"));
            weatherDetailInfo.setWeek(Yesterday
                    .getString("week"));
            if (weatherTime > 6 && weatherTime < 18) {
                weatherDetailInfo.setWeather(Yesterday.getString("weather_day"));
            } else {
                weatherDetailInfo.setWeather(Yesterday.getString("weather_night"));
            }
            weatherDetailInfo.setWeatherIcon(WeatherTask
                    .getDayBackground(weatherDetailInfo.getWeather()));
            // futureList is not cleared in this method, so each parse adds its entries after any
            // already there.
            futureList.add(weatherDetailInfo);
            for (int i = 0; i < futureArr.length(); i++) {
                JSONObject obj = futureArr.getJSONObject(i);
                weatherDetailInfo = new WeatherDetailInfo();

                weatherDetailInfo.setTemp_day(obj.getString("temp_day"));
                // A forecast day may lack "temp_night". Its night temperature is then left unset.
                if (obj.opt("temp_night") != null) {
                    weatherDetailInfo.setTemp_night(obj.getString("temp_night"));
                }

                String weatherDetailFutureDay = obj.getString("weather_day");
                weatherDetailInfo.setWeather_day(weatherDetailFutureDay);

                String weatherDetailFutureNight = obj.getString("weather_night");
                weatherDetailInfo.setWeather_night(weatherDetailFutureNight);

                weatherDetailInfo.setWind_direction(obj
                        .getString("wind_direction"));
                weatherDetailInfo.setWind_level(obj.getString("wind_level"));

                weatherDetailInfo.setDate(obj
                        .getString("date"));
                weatherDetailInfo.setWeek(obj
                        .getString("week"));

                if (weatherTime > 6 && weatherTime < 18) {
                    weatherDetailInfo.setWeather(weatherDetailFutureDay);
                } else {
                    weatherDetailInfo.setWeather(weatherDetailFutureNight);
                }
                weatherDetailInfo.setWeatherIcon(WeatherTask
                        .getDayBackground(weatherDetailInfo.getWeather()));
                futureList.add(weatherDetailInfo);
            }
            // The hourly elements skip temp and weather when those are absent. An element without
            // "time" is built but not added.
            JSONArray todayArr = result.getJSONArray("today_24");
            for (int i = 0; i < todayArr.length(); i++) {
                JSONObject obj = todayArr.getJSONObject(i);
                WeatherDetailInfo info = new WeatherDetailInfo();
                if (obj.opt("temp") != null) {
                    info.setTemp(obj.getString("temp"));
                }
                if (obj.opt("weather") != null) {
                    info.setWeather(obj.getString("weather"));
                    info.setWeatherIcon(WeatherTask.getDayBackground(info
                            .getWeather()));
                }
                if (obj.has("time")) {
                    info.setTime(obj.getString("time"));
                    hourlyList.add(info);
                }
            }

            // Each news field becomes "" when its key is absent. Without a "weatherNews" object,
            // the earlier title, URL and image stay.
            if (result.optJSONObject("weatherNews") != null) {
                JSONObject weatherNewsObj = result.getJSONObject("weatherNews");
                weatherNewsTitle = weatherNewsObj.optString("news_title");
                weatherNewsUrl = weatherNewsObj.optString("news_url");
                weatherNewsImg = weatherNewsObj.optString("news_img");
            }

            // Cleared and refilled only when "get_aqi24hours" is present. Each item must have all
            // five pollutant keys, but "time" is optional.
            if (result.optJSONArray("get_aqi24hours") != null) {
                aqiList.clear();
                JSONArray aqiArr = result.getJSONArray("get_aqi24hours");
                for (int i = 0; i < aqiArr.length(); i++) {
                    JSONObject item = aqiArr.getJSONObject(i);
                    AQIInfo info = new AQIInfo();
                    info.setAqi(item.getString("aqi"));
                    info.setPm2_5(item.getString("pm2_5"));
                    info.setN2(item.getString("no2"));
                    info.setPm10(item.getString("pm10"));
                    info.setO3(item.getString("o3"));
                    if (item.has("time")) {
                        info.setTime(item.getString("time"));
                    }
                    aqiList.add(info);
                }
            }
            // 通知界面数据解析完成
            handler.sendEmptyMessage(65670);
            // For location pages the shared city cache is overwritten at this page's index. index
            // must be within that list's bounds.
            if (locType == 1 && homeWeatherItem != null) {
                HomeViewManager.cachedCities.set(index,
                        homeWeatherItem);
            }
            // Blocking loads also push the current temperature and weather into homeWeatherItem.
            // They use the same 7-to-17-hour rule to pick day or night text.
            if (blocking) {
                homeWeatherItem.setAlias(today.getString("temp") + "°");
                if (weatherTime > 6 && weatherTime < 18) {
                    homeWeatherItem.setEnglishName(today.getString("weather_day"));
                } else {
                    homeWeatherItem.setEnglishName(today.getString("weather_night"));
                }

                // Saves the updated entry, so the city list shows the new temperature and weather
                // outside this page.
                CityManageDao dao = new CityManageDao(
                        activity);
                dao.updateCity(homeWeatherItem);
            }

        } catch (JSONException e) {
            // A malformed or partial response is only logged. Whatever was parsed before the
            // failing key stays in the fields.
            e.printStackTrace();
        } finally {
            // Runs on success and on JSONException, so the pull-to-refresh indicator is released
            // either way.
            refreshScrollView.onRefreshComplete();
        }

    }

    @Override
    public void onClick(View v) {
        // Handles the news icon, the guide overlay, air quality, weather warning and the rain map
        // entry, each by its view id.
        switch (v.getId()) {
            // Opens the news page with the URL from the last parse. Before any parse, that URL is
            // still null.
            case com.soltetro.R.id.iv_weather_news:
                Intent intent = new Intent(activity,
                        WeatherNewsActivity.class);
                intent.putExtra("weather.news.url", weatherNewsUrl);
                startActivity(intent);
                break;
            case com.soltetro.R.id.guide_layout:
                // Removes the guide images and then checks the guide flags. The three checks below
                // are separate ifs, and each one that passes scrolls to a different part of the
                // page.
                guideLayout.removeAllViews();

                if (DefaultPrefs.getBoolean(activity, "guide_aqi", false) && DefaultPrefs
                        .getBoolean(activity,
                                "guide_add_city", false) && !DefaultPrefs
                        .getBoolean(activity,
                                "guide24", false)) {
                    ((ScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0,
                            homePageLayout.getHeight());
                }

                // Once the 24-hour guide has been seen but the 15-day guide has not, the page
                // scrolls past the header and the whole-day block, plus a 20 dp gap.
                if (DefaultPrefs.getBoolean(activity, "guide24", false)
                        && !DefaultPrefs.getBoolean(activity,
                        "guide15", false)) {
                    ((ScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0,
                            homePageLayout.getHeight()
                                    + wholeDayLayout.getHeight()
                                    + UiUtils.dpToPx(20.0));

                }
                // When both the 24-hour and 15-day guides have been seen, the page scrolls back to
                // the top. guide_user_over is set, so this step runs only once.
                if (DefaultPrefs.getBoolean(activity, "guide24", false)
                        && DefaultPrefs.getBoolean(activity, "guide15", false)
                        && !DefaultPrefs
                        .getBoolean(activity, "guide_user_over", false)) {

                    ((ScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
                    DefaultPrefs.putBoolean(activity,
                            "guide_user_over", true);

                }
                // Hides the overlay after the scroll decisions are made, whichever branch ran.
                guideLayout.setVisibility(View.GONE);
                break;
            case com.soltetro.R.id.air_quality:
                Intent it = new Intent(activity,
                        AirConditionActivity.class);
                Bundle b = new Bundle();
                // With no AQI history parsed, nothing opens. The intent built above is simply
                // dropped.
                if (aqiList == null || aqiList.size() == 0) {
                    return;
                }
                // The whole AQI list is passed as an extra, with the update time, level and
                // description added in a bundle.
                it.putExtra("aqi.data", aqiList);
                b.putString("update_time", detailInfo.getTime());
                b.putString("aqi", detailInfo.getAqi_level());
                b.putString("aqi_info", detailInfo.getAqi_info());

                it.putExtras(b);
                startActivity(it);
                break;
            case com.soltetro.R.id.weather_warning:

                // Stays null when province is empty, and then no page is opened.
                Intent yujingIntent = null;
                if (!TextUtils.isEmpty(province)
                        && province.equals("上海")) {

                    yujingIntent = new Intent(activity,
                            YujingdituActivity.class);
                    yujingIntent.putExtra("alert.areaname",
                            AlertAreaHelper.getAreaName(cityName));

                } else if (!TextUtils.isEmpty(province)
                        && !province.equals("上海")) {
                    yujingIntent = new Intent(activity,
                            WeatherWarningActivity.class);
                }
                // 无省份信息时没有可打开的预警页面
                if (yujingIntent != null) {
                    // alertList is sent through serialization, so its WeatherDetailInfo items must
                    // be serializable for the extra to be written.
                    yujingIntent.putExtra("alert.data",
                            (Serializable) alertList);
                    activity.startActivity(yujingIntent);
                }
                break;
            // Opens the rain overlay page with the city's display name, real city and province.
            case com.soltetro.R.id.enter_jiangyu_btn:
                startActivity(new Intent(activity,
                        GroundOverlayActivity.class).putExtra("city.name",
                        cityName).putExtra("real_city", realCity).putExtra("province", province));
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        Log.e("zb", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("zb", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    boolean weatherLoaded;

    @Override
    public void onResume() {

        //加载天气动画效果
        if (!TextUtils.isEmpty(detailInfo.getWeather()) && !weatherLoaded) {
            // Adds the animation only once per resume. onPause clears the animation and resets the
            // flag, so the next resume adds it again.
            updateWeatherEffect(detailInfo.getWeather());
            weatherLoaded = true;
        }

        // Only location pages listen for location broadcasts. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts that are not from other apps.
        if (locType == 1 && activity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.getlocation");
            filter.addAction("com.android.getlocation.origion");
            activity.registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        // Pages may have been reordered, so index is reset to this city's current position in the
        // cache, and the dots are redrawn from the cached fragment count.
        for (int i = 0; i < HomeViewManager.cachedCities.size(); i++) {
            CityInfo cityInfo = HomeViewManager.cachedCities.get(i);
            if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityInfo.getCode()) &&
                    HomeViewManager.cachedCities.get(i).getCode().equals(cityCode)) {
                index = i;
                updateDots(HomeViewManager.cachedFragments.size());
                break;
            }
        }
        super.onResume();

        com.umeng.a.b.a("WeatherDetail");

    }

    public void updateWeatherEffect(String weather) {
        // Uses the same 7-to-17-hour daytime window as the background, showing sun by day and
        // stars at night when the weather is "晴".
        if (weather.equals("晴")) {
            int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (time > 6 && time < 18) {
                WeatherEffectManager.getInstance(getActivity())
                        .setContainer(animLayout)
                        .addSun();
            } else {
                WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addStars();
            }
        } else if (weather.equals("多云")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addClouds();

        } else if (weather.equals("阴")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addFog();

        } else if (weather.equals("雷阵雨") || weather.equals("雷阵雨伴有冰雹") || weather.contains("电")) {

            // Thunderstorms are tested before the rain groups, so "雷阵雨" gets lightning and no
            // rain.
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addLightning();

        } else if (weather.equals("阵雨") || weather.equals("小雨")) {
            // The argument to addRain sets the intensity band: 0 for light showers, 1 for moderate
            // and freezing rain, 2 for heavy and torrential rain. addSnow uses the same three
            // bands below.
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addRain(0);

        } else if (weather.equals("中雨") || weather.equals("冻雨") || weather.equals("小到中雨")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addRain(1);

        } else if (weather.equals("暴雨") || weather.equals("大暴雨") || weather.equals("中到大雨")
                || weather.equals("大到暴雨") || weather.equals("大暴雨到特大暴雨")
                || weather.equals("大雨") || weather.equals("特大暴雨") || weather.equals("暴雨到大暴雨")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addRain(2);

        } else if (weather.equals("雨夹雪") || weather.equals("阵雪")
                || weather.equals("小雪")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addSnow(0);

        } else if (weather.equals("中雪") || weather.equals("小到中雪")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addSnow(1);


        } else if (weather.equals("大雪") || weather.equals("大到暴雪")
                || weather.equals("暴雪") || weather.equals("中到大雪")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addSnow(2);

        } else if (weather.equals("浮尘") || weather.equals("扬沙")
                || weather.equals("强沙尘暴") || weather.contains("霾")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addSand();

        } else if (weather.contains("雾")) {
            // Any text containing "雾" that no earlier branch matched gets the time-based fog. Text
            // that matches no branch at all adds no effect.
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).addFogByTime();

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("zb", "onpause index:" + index);
        // Clears the animation and resets weatherLoaded, which pairs with the one-time add in
        // onResume.
        WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).clearWeather();
        weatherLoaded = false;
        if (locType == 1 && activity != null) {
            // Uses the same condition as the registration in onResume, so the receiver is removed
            // only when it was added.
            activity.unregisterReceiver(locationReceiver);
        }

        com.umeng.a.b.b("WeatherDetail");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Start with the sunny-day values. updateWeatherBackground replaces all three on each call.
     */
    public int weatherType = 5;
    public int bgBlurRes = com.soltetro.R.drawable.w_bg_qing_day_blur;
    public int bgRes = com.soltetro.R.drawable.w_bg_qing_day;

    /**
     * 更新天气背景图
     */
    public void updateWeatherBackground(String type) {
        // Chooses the image pair from the weather text and the hour. It uses the 7-to-17-hour day
        // window, with separate day and night drawables for each group.
        int weatherTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Log.d("", "setWeatherBackground index" + index + "weather" + type);

        // Unlike updateWeatherEffect, every rain intensity shares one background image, and so
        // does every snow intensity.
        if (type.equals("晴")) {
            if (weatherTime > 6 && weatherTime < 18) {
                weatherBgName = "w_bg_6";
                bgRes = com.soltetro.R.drawable.w_bg_qing_day;
                bgBlurRes = com.soltetro.R.drawable.w_bg_qing_day_blur;
                weatherType = 5;
            } else {
                bgRes = com.soltetro.R.drawable.w_bg_qing_night;
                bgBlurRes = com.soltetro.R.drawable.w_bg_qing_night_blur;
                weatherBgName = "w_bg_5";
                weatherType = 12;
            }

        } else if (type.equals("多云")) {

            if (weatherTime > 6 && weatherTime < 18) {
                bgRes = com.soltetro.R.drawable.w_bg_duoyun;
                bgBlurRes = com.soltetro.R.drawable.w_bg_duoyun_blur;
                weatherBgName = "w_bg_1";
            } else {
                bgRes = com.soltetro.R.drawable.w_bg_duoyun_night;
                bgBlurRes = com.soltetro.R.drawable.w_bg_duoyun_night_blur;
                weatherBgName = "w_bg_11";
            }
            weatherType = 9;

        } else if (type.equals("阴")) {

            if (weatherTime > 6 && weatherTime < 18) {
                bgRes = com.soltetro.R.drawable.w_bg_yin;
                bgBlurRes = com.soltetro.R.drawable.w_bg_yin_blur;
                weatherBgName = "w_bg_8";
            } else {
                bgRes = com.soltetro.R.drawable.w_bg_yin_night;
                bgBlurRes = com.soltetro.R.drawable.w_bg_yin_night_blur;
                weatherBgName = "w_bg_12";
            }
            weatherType = 4;

        } else if (type.equals("雷阵雨") || type.equals("雷阵雨伴有冰雹") || type.contains("电")) {

            if (weatherTime > 6 && weatherTime < 18) {
                bgRes = com.soltetro.R.drawable.w_bg_lei;
                bgBlurRes = com.soltetro.R.drawable.w_bg_lei_blur;
                weatherBgName = "w_bg_2";
            } else {
                bgRes = com.soltetro.R.drawable.w_bg_lei_night;
                bgBlurRes = com.soltetro.R.drawable.w_bg_lei_night_blur;
                weatherBgName = "w_bg_13";
            }
            weatherType = 8;

        } else if (type.equals("阵雨") || type.equals("小雨") || type.equals("中雨")
                || type.equals("大雨") || type.equals("暴雨")
                || type.equals("大暴雨") || type.equals("特大暴雨")
                || type.equals("冻雨") || type.equals("小到中雨")
                || type.equals("中到大雨") || type.equals("大到暴雨")
                || type.equals("暴雨到大暴雨") || type.equals("大暴雨到特大暴雨")) {


            if (weatherTime > 6 && weatherTime < 18) {
                bgRes = com.soltetro.R.drawable.w_bg_yu;
                bgBlurRes = com.soltetro.R.drawable.w_bg_yu_blur;
                weatherBgName = "w_bg_3";
            } else {
                bgRes = com.soltetro.R.drawable.w_bg_yu_night;
                bgBlurRes = com.soltetro.R.drawable.w_bg_yu_night_blur;
                weatherBgName = "w_bg_14";
            }
            weatherType = 6;

        } else if (type.equals("雨夹雪") || type.equals("阵雪") || type.equals("小雪")
                || type.equals("中雪") || type.equals("大雪")
                || type.equals("暴雪") || type.equals("小到中雪")
                || type.equals("中到大雪") || type.equals("大到暴雪")) {

            if (weatherTime > 6 && weatherTime < 18) {
                bgRes = com.soltetro.R.drawable.w_bg_xue;
                bgBlurRes = com.soltetro.R.drawable.w_bg_xue_blur;
                weatherBgName = "w_bg_4";

            } else {
                bgRes = com.soltetro.R.drawable.w_bg_xue_night;
                bgBlurRes = com.soltetro.R.drawable.w_bg_xue_night_blur;
                weatherBgName = "w_bg_15";
            }
            weatherType = 7;

        } else if (type.equals("浮尘") || type.equals("扬沙")
                || type.equals("强沙尘暴") || type.contains("霾")) {

            if (weatherTime > 6 && weatherTime < 18) {
                bgRes = com.soltetro.R.drawable.w_bg_mai;
                bgBlurRes = com.soltetro.R.drawable.w_bg_mai_blur;
                weatherBgName = "w_bg_7";
            } else {
                bgRes = com.soltetro.R.drawable.w_bg_mai_night;
                bgBlurRes = com.soltetro.R.drawable.w_bg_mai_night_blur;
                weatherBgName = "w_bg_16";
            }
            weatherType = 11;

        } else if (type.contains("雾")) {
            if (weatherTime > 6 && weatherTime < 18) {
                bgRes = com.soltetro.R.drawable.w_bg_fog;
                bgBlurRes = com.soltetro.R.drawable.w_bg_fog_blur;
                weatherBgName = "w_bg_9";
            } else {
                bgRes = com.soltetro.R.drawable.w_bg_fog_night;
                bgBlurRes = com.soltetro.R.drawable.w_bg_fog_night_blur;
                weatherBgName = "w_bg_10";
            }
            weatherType = 10;

        } else {
            // Any text not matched above, including an empty one, gets the sunny-day background
            // with no day/night switch.
            bgBlurRes = com.soltetro.R.drawable.w_bg_qing_day_blur;
            bgRes = com.soltetro.R.drawable.w_bg_qing_day;
            weatherBgName = "w_bg_6";
            weatherType = 5;
        }

        // Both image views are made visible and set together, so the sharp and blurred images
        // always match.
        bgBlurImage.setVisibility(View.VISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        bgImage.setImageResource(bgRes);
        bgBlurImage.setImageResource(bgBlurRes);
    }

    int refreshCount;
    int touchDownX;
    int guideState;

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showGuideLeft(int res) {
        // Relies on guideLayout having been found in initListeners, because unlike the other guide
        // methods this one does not look it up.
        guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        guideLayout.setVisibility(View.VISIBLE);

        ImageView image = new ImageView(activity);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(params1);
        image.setImageResource(res);
        // Offsets use integer division. On a 1920 by 1080 screen, Y is 1920/14 = 137 and X is
        // 1080/30 = 36.
        com.nineoldandroids.view.ViewHelper.setTranslationY(image,
                BaseApplication.screenHeight * 1 / 14);
        com.nineoldandroids.view.ViewHelper.setTranslationX(image,
                BaseApplication.screenWidth * 1 / 30);
        // The image is handed to AddViewRunnable and posted 500 ms later instead of being added at
        // once.
        guideLayout.postDelayed(new AddViewRunnable
                (this, image), 500);

    }

    public void showGuideRight(int res) {
        // The dimmed backdrop colour is set only when the layout is looked up here. If it was
        // already found, its current background stays.
        if (guideLayout == null) {
            guideLayout = (FrameLayout) rootView
                    .findViewById(com.soltetro.R.id.guide_layout);
            guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        }
        guideLayout.setVisibility(View.VISIBLE);

        ImageView image = new ImageView(activity);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(params1);
        image.setImageResource(res);
        // On a 1920 by 1080 screen this places the image 360 pixels down and 600 pixels across.
        com.nineoldandroids.view.ViewHelper.setTranslationY(image,
                BaseApplication.screenHeight * 3 / 16);
        com.nineoldandroids.view.ViewHelper.setTranslationX(image,
                BaseApplication.screenWidth * 5 / 9);
        guideLayout.postDelayed(new AddImageRunnable
                (this, image), 500);

    }

    public void showGuideBelowList(int res) {
        if (guideLayout == null) {
            guideLayout = (FrameLayout) rootView
                    .findViewById(com.soltetro.R.id.guide_layout);
        }
        guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        guideLayout.setVisibility(View.VISIBLE);

        ImageView image = new ImageView(activity);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(params1);
        image.setImageResource(res);
        // Uses measured heights, so it only lands correctly after layout. With a 600-pixel
        // whole-day block and a 150-pixel title, Y is 450.
        com.nineoldandroids.view.ViewHelper.setTranslationY(image, +wholeDayLayout.getHeight() / 2 + titleLayout.getHeight());
        guideLayout.addView(image);
        guideLayout.setVisibility(View.VISIBLE);
    }

    public void showGuideCenter(int res) {
        if (guideLayout == null) {
            guideLayout = (FrameLayout) rootView
                    .findViewById(com.soltetro.R.id.guide_layout);
        }
        guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        guideLayout.setVisibility(View.VISIBLE);

        ImageView image = new ImageView(activity);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(params1);
        image.setImageResource(res);
        // Centred horizontally and pushed down half the screen height, for example 960 pixels on a
        // 1920-pixel-tall screen.
        com.nineoldandroids.view.ViewHelper.setTranslationY(image,
                BaseApplication.screenHeight * 1 / 2);
        guideLayout.addView(image);
        guideLayout.setVisibility(View.VISIBLE);
    }


    public void showGuideHalf(int res) {
        if (guideLayout == null) {
            guideLayout = (FrameLayout) rootView
                    .findViewById(com.soltetro.R.id.guide_layout);
        }
        guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        guideLayout.setVisibility(View.VISIBLE);

        ImageView image = new ImageView(activity);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(params1);
        image.setImageResource(res);
        // Same placement as showGuideCenter: centred horizontally and moved down by half the
        // screen height.
        com.nineoldandroids.view.ViewHelper.setTranslationY(image,
                BaseApplication.screenHeight * 1 / 2);
        guideLayout.addView(image);
        guideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * No action or target is set. The caller gets only the five share extras, taken from the most
     * recently parsed detailInfo.
     */
    public Intent buildShareIntent() {
        Intent intent = new Intent();
        intent.putExtra("share_temperature", detailInfo.getTemp());
        intent.putExtra("share_weather", detailInfo.getWeather());
        intent.putExtra("share_city", detailInfo.getCityName());
        intent.putExtra("share_aqi", detailInfo.getAqi_info());
        intent.putExtra("share_wind", detailInfo.getWind_direction());
        return intent;
    }
}
