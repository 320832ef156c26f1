/*
 * Shows four tabbed pages of city weather readings: high temperature, low temperature, wind and
 * rainfall. onCreate shows a LocatingDialog loader, starts the request for a JSON object through
 * NetworkHelper, then fills the four titles, builds the pager and adapter, and binds the tab rows.
 * parseWeather splits the response's rain, max_temp, min_temp and wind arrays into four lists of
 * CityWeatherDetailInfo. addFragments builds one fragment per title and hands each its list under
 * the key "list". Tab clicks and page swipes both go through updateTabLines, so underline and page
 * stay paired by index 0 to 3.
 */
package com.oa.eastfirst.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.adapter.QiXiangAdapter;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.oa.eastfirst.fragemnt.HighTempFragment;
import com.oa.eastfirst.fragemnt.LowTempFragment;
import com.oa.eastfirst.fragemnt.RainAmountFragment;
import com.oa.eastfirst.fragemnt.WindDetailFragment;
import com.oa.eastfirst.ui.widget.LocatingDialog;
import com.oa.eastfirst.ui.widget.PagerTab;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.eastfirst.ui.widget.ViewPagerScroller;
import com.oa.eastfirst.util.NetworkHelper;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QixiangshikuangActivity extends BaseXINActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    RelativeLayout titleBar;
    TextView firstLine, secondLine, thirdLine, fourthLine, firstTab, secondTab, thirdTab, fourthTab;
    LinearLayout firstTabLayout, secondTabLayout, thirdTabLayout, fourthTabLayout;
    LocatingDialog barLayoutHelper;
    private PagerTab pagerTab;
    private RuleViewPager viewPager;
    QiXiangAdapter pagerAdapter;
    private StatusBarHelper statusBarHeightHelper;

    private ArrayList<TitleInfo> titleList = new ArrayList<>();
    /**
     * Handed to the adapter in initPager while still empty; addFragments fills it afterwards.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * Filled by parseWeather and never cleared, so each parse appends to what the lists already
     * hold.
     */
    ArrayList<CityWeatherDetailInfo> highTempList = new ArrayList<CityWeatherDetailInfo>();
    ArrayList<CityWeatherDetailInfo> lowTempList = new ArrayList<CityWeatherDetailInfo>();
    ArrayList<CityWeatherDetailInfo> windList = new ArrayList<CityWeatherDetailInfo>();
    ArrayList<CityWeatherDetailInfo> rainList = new ArrayList<CityWeatherDetailInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qixiangshikuang_layout);
        UiUtils.setStatusBarColor(this, "#154172");
        barLayoutHelper = new LocatingDialog(this);
        barLayoutHelper.showLoading();
        loadData();
        // Titles have to exist before addFragments runs, since its loop runs once per title;
        // updateTabLines relies on bindViews, which runs last here.
        initTitles();
        initPager();
        bindViews();
    }

    private void bindViews() {
        firstLine = (TextView) findViewById(R.id.line1);
        secondLine = (TextView) findViewById(R.id.line2);
        thirdLine = (TextView) findViewById(R.id.line3);
        fourthLine = (TextView) findViewById(R.id.line4);
        firstTab = (TextView) findViewById(R.id.tab1);
        secondTab = (TextView) findViewById(R.id.tab2);
        thirdTab = (TextView) findViewById(R.id.tab3);
        fourthTab = (TextView) findViewById(R.id.tab4);

        firstTabLayout = (LinearLayout) findViewById(R.id.layout1);
        secondTabLayout = (LinearLayout) findViewById(R.id.layout2);
        thirdTabLayout = (LinearLayout) findViewById(R.id.layout3);
        fourthTabLayout = (LinearLayout) findViewById(R.id.layout4);
        firstTabLayout.setOnClickListener(this);
        secondTabLayout.setOnClickListener(this);
        thirdTabLayout.setOnClickListener(this);
        fourthTabLayout.setOnClickListener(this);
    }

    private void initPager() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        pagerTab = (PagerTab) findViewById(R.id.pagertab);
        viewPager = (RuleViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new QiXiangAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        new ViewPagerScroller(this).attachToPager(viewPager);

        //为状态栏留出上边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The helper is made once and reused if initPager runs again.
            if (statusBarHeightHelper == null) {
                statusBarHeightHelper = new StatusBarHelper(this);
            }
            // On API 19 (KitKat) and up, the pager gets new wrap-content layout params whose top
            // margin is the status bar height, replacing the params it had.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, statusBarHeightHelper.getStatusBarHeight(), 0, 0);
            viewPager.setLayoutParams(lp);
        }

        BaseStatusBarActivity.configContentBellowStatusBarView(titleBar, this);
    }

    final void addFragments() {
        //添加页卡视图
        for (int i = 0; i < titleList.size(); i++) {
            if (i == 0) {
                HighTempFragment highTem = new HighTempFragment();
                Bundle bundle = new Bundle();
                // The list passed is the field as it stands when this runs, so for the fragment to
                // get parsed rows, parseWeather has to have filled it first.
                bundle.putParcelableArrayList("list", highTempList);
                highTem.setArguments(bundle);
                fragmentList.add(highTem);
            } else if (i == 1) {
                LowTempFragment lowTem = new LowTempFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", lowTempList);
                lowTem.setArguments(bundle);
                fragmentList.add(lowTem);
            } else if (i == 2) {
                WindDetailFragment windDetail = new WindDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", windList);
                windDetail.setArguments(bundle);
                fragmentList.add(windDetail);
            } else if (i == 3) {
                RainAmountFragment rainAot = new RainAmountFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", rainList);
                rainAot.setArguments(bundle);
                fragmentList.add(rainAot);
            }
        }
    }

    private void initTitles() {
        // Title order sets page order and must match addFragments and the layout1 to layout4 rows.
        TitleInfo title1 = new TitleInfo();
        title1.setName("高温");
        titleList.add(title1);
        TitleInfo title2 = new TitleInfo();
        title2.setName("低温");
        titleList.add(title2);
        TitleInfo title3 = new TitleInfo();
        title3.setName("风况");
        titleList.add(title3);
        TitleInfo title4 = new TitleInfo();
        title4.setName("降雨量");
        titleList.add(title4);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the underline in step when the user swipes between pages.
        updateTabLines(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabLines(int position) {
        // Exactly one of the four underline views ends up visible; a position outside 0 to 3
        // changes none of them.
        if (position == 0) {
            firstLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.INVISIBLE);
            thirdLine.setVisibility(View.INVISIBLE);
            fourthLine.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            firstLine.setVisibility(View.INVISIBLE);
            secondLine.setVisibility(View.VISIBLE);
            thirdLine.setVisibility(View.INVISIBLE);
            fourthLine.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            firstLine.setVisibility(View.INVISIBLE);
            secondLine.setVisibility(View.INVISIBLE);
            thirdLine.setVisibility(View.VISIBLE);
            fourthLine.setVisibility(View.INVISIBLE);
        } else if (position == 3) {
            firstLine.setVisibility(View.INVISIBLE);
            secondLine.setVisibility(View.INVISIBLE);
            thirdLine.setVisibility(View.INVISIBLE);
            fourthLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout1:
                // The underline is set directly as well, since onPageSelected fires only when the
                // pager's page actually changes.
                updateTabLines(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.layout2:
                updateTabLines(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.layout3:
                updateTabLines(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.layout4:
                updateTabLines(3);
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }

    }

    private void loadData() {
        String url = "http://weather.example/content/sharefolder/dftq/zyqx/qxsk.json";
        // QixiangshikuangResultCallback receives the JSON object for this activity; the request is
        // already running before the titles and pager are built in onCreate.
        NetworkHelper.requestData(this, url, null, JSONObject.class, false, new QixiangshikuangResultCallback(this));
    }

    /**
     * 解析数据
     */
    protected void parseWeather(JSONObject rsp) {
        try {
            // Arrays are read in the order rain, max_temp, min_temp, wind, and the first missing
            // key throws and skips the rest; e.g. without min_temp, the rain and high lists fill
            // while the low and wind lists stay empty.
            JSONArray rain_list = rsp.getJSONArray("rain");
            parseCityList(rain_list, rainList);
            JSONArray max_temp = rsp.getJSONArray("max_temp");
            parseCityList(max_temp, highTempList);
            JSONArray min_temp = rsp.getJSONArray("min_temp");
            parseCityList(min_temp, lowTempList);
            JSONArray wind = rsp.getJSONArray("wind");
            parseCityList(wind, windList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析城市天气明细
     */
    private void parseCityList(JSONArray array, List<CityWeatherDetailInfo> list) throws JSONException {
        // Every entry gets all nine fields whatever its category, so a rain entry also carries
        // temp and wind. optString keeps a missing field from throwing, but a non-object element
        // makes getJSONObject throw. That ends this list with the earlier entries kept, and
        // parseWeather then skips the remaining arrays.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            CityWeatherDetailInfo info = new CityWeatherDetailInfo();
            info.setDate(object.optString("time"));
            info.setTemp(object.optString("temp"));
            info.setCityName(object.optString("city"));
            info.setWind(object.optString("wind"));
            info.setWind_strength(object.optString("level"));
            info.setOneHRain(object.optString("rain_1hour"));
            info.setThreeHRain(object.optString("rain_3hour"));
            info.setSixHRain(object.optString("rain_6hour"));
            info.setTwentyFourHRain(object.optString("rain_24hour"));
            list.add(info);

        }
    }
}
