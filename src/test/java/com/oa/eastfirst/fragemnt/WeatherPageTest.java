/*
 * Hosts the weather tab in a bare FragmentActivity with cities saved through CityManageDao. Each
 * city's page is checked against what StubServer returns when the test fetches the same URL
 * itself. Pages are reached through HomeViewManager.cachedFragments, indexed like the saved
 * cities, and waited on until their temperature text is non-empty. Choreographer frames are paused
 * around every test, and the offline case works through the shadow ConnectivityManager. Tests
 * cover the locate and add-city broadcasts, restoring from saved state, pull to refresh, alerts,
 * the air chart labels, the day list, AQI bands and weather effects across pause and resume.
 */
package com.oa.eastfirst.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.activity.AirConditionActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.db.CityManageDao;
import com.oa.eastfirst.pulltorefresh.PullToRefreshScrollView;
import com.oa.eastfirst.view.HomeViewManager;
import com.oa.solteTro.weathersearch.CityInfo;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;

/** The weather tab: each saved city's page from the stand-in, pull to refresh, cache, added city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The weather effects animate forever: frames run only as the test advances the clock. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void framesRunAgain() {
        // Restored after every test so later tests in the same process start with frames running.
        ShadowChoreographer.setPaused(false);
    }

    /**
     * City codes sent as citycode; requests() matches log lines by them.
     */
    static final String SHANGHAI = "101020100";
    static final String BEIJING = "101010100";

    static CityInfo city(String name, String code, String province) {
        return new CityInfo(name, code, name, province);
    }

    static ActivityController<FragmentActivity> host(CityInfo... cities) {
        // Cities are saved before the tab is added; host() with no cities relies on those already
        // stored, as the offline test does.
        CityManageDao dao = new CityManageDao(RuntimeEnvironment.getApplication());
        for (CityInfo c : cities) {
            dao.saveCity(c);
        }
        // the screen size MainActivity's start (AppInitializer) records; the effects are laid out by it
        BaseApplication.screenWidth = 480;
        BaseApplication.screenHeight = 800;
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WeatherFragment()).commitNow();
        return host;
    }

    /**
     * Unlike the other helpers it doesn't fail inside the loop: it polls until done or 10 s pass,
     * sleeping 20 ms a round so other threads can deliver, then asserts once.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(WeatherDetailFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The stand-in's "today" for a city, as the app would get it. */
    static JSONObject today(String code) throws Exception {
        try (InputStream in = new URL("http://api.weather.example/Weather2/?citycode=" + code).openStream()) {
            // getJSONObject throws if the reply lacks result or today, which fails the test at
            // once.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("result").getJSONObject("today");
        }
    }

    static long requests(String code) {
        // Counts log lines for the weather path carrying this code; tests compare counts taken
        // before and after.
        return StubServer.log.stream().filter(l -> l.contains("/Weather2/") && l.contains(code)).count();
    }

    @Test
    public void eachSavedCityShowsItsWeatherAndALocateUpdateTurnsToTheLast() throws Exception {
        FragmentActivity activity = host(city("上海", SHANGHAI, "上海"), city("北京", BEIJING, "北京")).get();
        assertEquals(2, HomeViewManager.cachedFragments.size());
        for (int i = 0; i < 2; i++) {
            WeatherDetailFragment page = HomeViewManager.cachedFragments.get(i);
            waitFor(() -> page.getView() != null && text(page, R.id.tv_temperature).length() > 0);
            JSONObject today = today(page.getCityCode());
            assertEquals(today.getString("temp") + "°", text(page, R.id.tv_temperature));
            // Day weather from 6:00 up to 18:00, night otherwise; e.g. at 18:30 weather_night is
            // expected.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            assertEquals(today.getString(hour >= 6 && hour < 18 ? "weather_day" : "weather_night"),
                    text(page, R.id.tv_today_weather));
        }
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The locate broadcast has to move the pager to the last page, index 1 of two.
        activity.sendBroadcast(new Intent("android.update.locate"));
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void aScreenMadeAgainFromItsSavedStateShowsItsCityPage() throws Exception {
        ActivityController<FragmentActivity> host = host(city("北京", BEIJING, "北京"));
        shown(0);
        Bundle state = new Bundle();
        // State is saved before teardown, and the new activity is set up from it, so the page must
        // come back from restore alone.
        host.saveInstanceState(state).pause().stop().destroy();
        Robolectric.buildActivity(FragmentActivity.class).setup(state);
        WeatherDetailFragment page = shown(0);
        assertEquals(today(BEIJING).getString("temp") + "°", text(page, R.id.tv_temperature));
    }

    @Test
    public void pullToRefreshFetchesAgainAndOfflineShowsTheCache() throws Exception {
        ActivityController<FragmentActivity> online = host(city("北京", BEIJING, "北京"));
        WeatherDetailFragment page = HomeViewManager.cachedFragments.get(0);
        waitFor(() -> page.getView() != null && text(page, R.id.tv_temperature).length() > 0
                && !page.refreshScrollView.isRefreshing());
        long before = requests(BEIJING);
        // A 400 px drag and release, which must start a refresh.
        pull(page.refreshScrollView, 400);
        assertTrue(page.refreshScrollView.isRefreshing());
        waitFor(() -> requests(BEIJING) > before && !page.refreshScrollView.isRefreshing());

        // offline: a new page shows the cached reply and asks nothing
        String temp = today(BEIJING).getString("temp") + "°";
        // The online screen is torn down first so only the new page can send requests.
        online.pause().stop().destroy();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no networks and no active network info, the app sees no connection.
        network.clearAllNetworks();
        network.setActiveNetworkInfo(null);
        long asked = requests(BEIJING);
        // No city is added; the one saved above is still stored, so page 0 is that city, shown
        // from its cache.
        host();
        WeatherDetailFragment cached = HomeViewManager.cachedFragments.get(0);
        waitFor(() -> cached.getView() != null && text(cached, R.id.tv_temperature).length() > 0);
        assertEquals(temp, text(cached, R.id.tv_temperature));
        // An unchanged count shows that the cached page sent no weather request.
        assertEquals(asked, requests(BEIJING));
    }

    @Test
    public void addedCityGetsAPage() throws Exception {
        FragmentActivity activity = host(city("北京", BEIJING, "北京")).get();
        Intent added = new Intent("android.update.home.weather");
        added.putExtra("code", SHANGHAI);
        // Size 2 and index 1: the added city becomes the second of two pages.
        added.putExtra("size", 2);
        added.putExtra("index", 1);
        added.putExtra("city", "上海");
        added.putExtra("province", "上海");
        added.putExtra("real_city", "上海");
        activity.sendBroadcast(added);
        waitFor(() -> HomeViewManager.cachedFragments.size() == 2);
        WeatherDetailFragment page = HomeViewManager.cachedFragments.get(1);
        waitFor(() -> page.getView() != null && text(page, R.id.tv_temperature).length() > 0);
        assertEquals(today(SHANGHAI).getString("temp") + "°", text(page, R.id.tv_temperature));
    }

    static final String NANJING = "101190101";

    static WeatherDetailFragment shown(int index) throws InterruptedException {
        WeatherDetailFragment page = HomeViewManager.cachedFragments.get(index);
        waitFor(() -> page.getView() != null && text(page, R.id.tv_temperature).length() > 0);
        return page;
    }

    static int imageOf(WeatherDetailFragment page, int id) {
        return shadowOf(((ImageView) page.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shanghaiTakesItsOwnAlertsOthersTheNationalOnes() throws Exception {
        host(city("上海", SHANGHAI, "上海"), city("天津", "101030100", "天津"), city("徐州", "101190801", "江苏"));
        WeatherDetailFragment shanghai = shown(0), tianjin = shown(1), xuzhou = shown(2);
        // The first city takes its own alert text and icon, the second a national one.
        assertEquals("浦东新区大风黄色预警", text(shanghai, R.id.tv_weather_warning));
        assertEquals(R.drawable.bg_f_e2, imageOf(shanghai, R.id.iv_warning_icon));
        assertEquals("天津大雾橙色预警", text(tianjin, R.id.tv_weather_warning));
        assertEquals(R.drawable.bg_f_l3, imageOf(tianjin, R.id.iv_warning_icon));
        // The third city has no alert, so its whole alert section is hidden.
        assertEquals(View.GONE, xuzhou.getView().findViewById(R.id.weather_warning).getVisibility());
    }

    /** The air chart labels four of the past 24 hours up to the request's, time over date. */
    @Test
    public void airChartLabelsTheHoursUpToNow() throws Exception {
        host(city("南京", NANJING, "江苏"));
        WeatherDetailFragment page = shown(0);
        page.getView().findViewById(R.id.air_quality).performClick();
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        View chart = Robolectric.buildActivity(AirConditionActivity.class, started).setup().get()
                .findViewById(R.id.air_condition_view);
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        List<String> drawn = new ArrayList<String>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        List<String> labels = new ArrayList<String>();
        // Hours back from now; e.g. at 14:30 these give 15:00, 22:00, 06:00 and 14:00, each
        // followed by its MM/dd date.
        for (int back : new int[] {23, 16, 8, 0}) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.HOUR_OF_DAY, -back);
            labels.add(new SimpleDateFormat("HH:00").format(c.getTime()));
            labels.add(new SimpleDateFormat("MM/dd").format(c.getTime()));
        }
        // indexOfSubList needs all eight labels drawn consecutively in this order; the drawn texts
        // serve as the failure message.
        assertTrue(drawn.toString(), Collections.indexOfSubList(drawn, labels) >= 0);
    }

    @Test
    public void yesterdayLeadsTheDaysAndAqiPicksItsBand() throws Exception {
        host(city("北京", BEIJING, "北京"), city("南京", NANJING, "江苏"));
        WeatherDetailFragment beijing = shown(0), nanjing = shown(1);
        assertEquals(7, beijing.futureList.size()); // yesterday, today and five days
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Entry 0 is yesterday, formatted as MM月dd日.
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(yesterday.getTime()),
                beijing.futureList.get(0).getDate());
        assertEquals(R.drawable.bg_air2, imageOf(beijing, R.id.iv_air_icon)); // aqi 86
        assertEquals(R.drawable.bg_air3, imageOf(nanjing, R.id.iv_air_icon)); // aqi 118
        // Band edges: 50 is grade 1 and 51 grade 2; 300 is grade 5 and 301 grade 6.
        assertEquals(1, beijing.getAqiGrade(50));
        assertEquals(2, beijing.getAqiGrade(51));
        assertEquals(5, beijing.getAqiGrade(300));
        assertEquals(6, beijing.getAqiGrade(301));
    }

    static int effects(WeatherDetailFragment page) {
        // Effects are counted as the children of anim_layout.
        return ((ViewGroup) page.getView().findViewById(R.id.anim_layout)).getChildCount();
    }

    /** Leaving the app clears each page's weather effect; coming back shows it again, once. */
    @Test
    public void weatherEffectsComeBackOnceAfterPauseAndResume() throws Exception {
        ActivityController<FragmentActivity> host = host(city("上海", SHANGHAI, "上海"), city("北京", BEIJING, "北京"));
        WeatherDetailFragment shanghai = shown(0), beijing = shown(1);
        // Both pages must show effects before pausing, or the comparison below would be vacuous.
        waitFor(() -> effects(shanghai) > 0 && effects(beijing) > 0);
        int shanghaiEffects = effects(shanghai), beijingEffects = effects(beijing);
        host.pause();
        // A zero sum means the pause cleared both pages.
        assertEquals(0, effects(shanghai) + effects(beijing));
        host.resume();
        // The same counts, not more, show that resume added each effect once.
        assertEquals(shanghaiEffects, effects(shanghai));
        assertEquals(beijingEffects, effects(beijing));
    }

    /** A finger drag down the page by dy pixels, released. */
    static void pull(PullToRefreshScrollView view, int dy) {
        // All events share the down time t: a 30 px move, then a move to 10 + dy, and release
        // there; with dy 400 the finger travels 400 px.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }
}
