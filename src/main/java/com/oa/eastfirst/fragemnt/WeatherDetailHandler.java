/*
 * Routes messages for the weather detail fragment on the main thread by their what code and draws
 * the whole detail page from the fragment's data. Codes 65680, 65671 and 65672 ask the fragment to
 * load weather, either for its own city code or for the CityInfo carried in the message. Code
 * 65670 renders the page, so detailInfo, futureList, hourlyList, alertList and province must
 * already be filled when it is sent. Code 5 sets up listeners, and any other code is ignored. The
 * handler shares nearly all of its state with the fragment.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oa.eastfirst.adapter.TwentyFourHourWeatherView;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.WeatherTask;
import com.oa.eastfirst.view.HomeViewManager;
import com.oa.solteTro.weathersearch.CityInfo;
import com.soltetro.R;

import java.util.Calendar;

class WeatherDetailHandler extends Handler {
    final WeatherDetailFragment fragment;

    WeatherDetailHandler(WeatherDetailFragment weatherdetailfragment) {
        super();
        fragment = weatherdetailfragment;
    }
    
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        
        // The position of default makes no difference; unknown codes fall through to nothing.
        switch (message.what) {
        default:
            break;
        case 5:
            fragment.initListeners();
            break;
        case 65680: 
            fragment.loadWeatherCached(fragment.cityCode, false);
            break;
        case 65670:  //显示天气详情
            showWeatherDetail();
            break;
        
        case 65671:
            // For 65671, message.obj must be a CityInfo or this cast throws.
            CityInfo cityinfo = (CityInfo)message.obj;
            fragment.loadWeatherCached(cityinfo.getCode(), false);
            break;
        case 65672:
            // The name and title are taken from homeWeatherItem before the load, which alone among
            // these cases passes true.
            fragment.cityName = fragment.homeWeatherItem.getCity();
            fragment.titleView.setText(fragment.homeWeatherItem.getCity());
            fragment.loadWeatherCached(fragment.cityCode, true);
            break;
        }
    }
    
    /**
     * Fills every part of the page in one pass. futureList needs at least two entries, because
     * tomorrow is read at index 1.
     */
    private void showWeatherDetail() {
        // Hours 6 to 17 count as day, all others as night.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        fragment.homePageLayout.setVisibility(View.VISIBLE);
        if(hour >= 6 && hour < 18){
            fragment.blankText = fragment.detailInfo.getWeather_day();
        }  else {
            fragment.blankText = fragment.detailInfo.getWeather_night();
        }   
        
        // The chosen text is stored under the city code as key, and the same text picks the
        // background.
        DefaultPrefs.putString(fragment.activity, fragment.cityCode, fragment.blankText);
        fragment.updateWeatherBackground(fragment.blankText);
        // The rain section, its button wired to the fragment as click listener, and the map appear
        // only for these three provinces.
        if(fragment.province.equals("上海") || fragment.province.equals("浙江") || fragment.province.equals("江苏")) {
            fragment.query.id(R.id.jiangyu_layout).visible();
            fragment.query.id(R.id.enter_jiangyu_btn).clicked(fragment);
            fragment.initMap();
        }
        fragment.query.id(R.id.update_day).visible();
        fragment.query.id(R.id.update_time).text(fragment.detailInfo.getTime() + 
                fragment.activity.getString(R.string.update));
        // Uses the same 6-to-17 window to pick day or night text and the matching icon from
        // WeatherTask.
        if(hour >= 6 && hour < 18){
            fragment.query.id(R.id.tv_today_weather).text(fragment.detailInfo.getWeather_day());
            fragment.query.id(R.id.iv_weather_icon).image(WeatherTask.getDayBackground(fragment.detailInfo.getWeather()));
        } else {
            fragment.query.id(R.id.tv_today_weather).text(fragment.detailInfo.getWeather_night());
            fragment.query.id(R.id.iv_weather_icon).image(WeatherTask.getNightBackground(fragment.detailInfo.getWeather()));
        }
        // A temperature of 25 becomes "25°".
        fragment.query.id(R.id.tv_temperature).text((new StringBuilder(String.valueOf(fragment.detailInfo.getTemp()))).append("°").toString());
        // Air quality is shown only when aqi_info has text, as the level, two spaces, then the
        // info.
        if(!TextUtils.isEmpty(fragment.detailInfo.getAqi_info())){
            fragment.query.id(R.id.air_quality).visible();
            fragment.airConditionText.setTextSize(1, 15F);
            fragment.airConditionText.setText((new StringBuilder(String.valueOf(fragment.detailInfo.getAqi_level()))).append("  ").append(fragment.detailInfo.getAqi_info()).toString());
            // The level stays 0 when aqi_level is null, empty or not an integer; parse errors are
            // swallowed.
            int level = 0;
            if(fragment.detailInfo.getAqi_level() != null && !fragment.detailInfo.getAqi_level().equals(""))
                try{
                    level =  Integer.parseInt(fragment.detailInfo.getAqi_level());
                }catch(Exception exception){ }
            int backgroundId = fragment.getAqiGrade(level);
            // The grade becomes a drawable name, for example 2 gives "bg_air2"; getIdentifier
            // returns 0 when no such drawable exists.
            int iconres = fragment.activity.getResources().getIdentifier((new StringBuilder("bg_air")).append(backgroundId).toString(), "drawable", fragment.activity.getPackageName());
            fragment.airIcon.setImageResource(iconres);
        } else {
            fragment.query.id(R.id.air_quality).gone();
        }
        fragment.query.id(R.id.linear_notify).invisible();
        // A warning needs at least one alert and a title that is neither empty nor the literal
        // text "null".
        if(fragment.alertList.size() > 0&& !TextUtils.isEmpty(fragment.detailInfo.getAlert_title()) && !fragment.detailInfo.getAlert_title().equals("null")) {
            fragment.query.id(R.id.weather_warning).visible();
            fragment.warningText.setTextSize(1, 15F);
            fragment.warningText.setText(fragment.detailInfo.getAlert_title());
            int typeIcon = 0;
            // The icon is looked up by name as "bg_f_" plus the alert type.
            typeIcon = fragment.activity.getResources().getIdentifier((new StringBuilder("bg_f_")).append(fragment.detailInfo.getAlert_type()).toString(), "drawable", fragment.activity.getPackageName());
            fragment.query.id(R.id.iv_warning_icon).image(typeIcon);
            fragment.query.id(R.id.iv_warning_icon).visibility(View.VISIBLE);
            // The count badge is hidden first and shown only for more than one alert; for 上海 the
            // count comes from alertShanghaiCount instead of the list size.
            fragment.query.id(R.id.tv_warning_num).gone();
            if(fragment.province.equals("上海")){
                if(fragment.alertShanghaiCount > 1){
                    fragment.query.id(R.id.tv_warning_num).text("" + fragment.alertShanghaiCount);
                    fragment.query.id(R.id.tv_warning_num).visible();
                }
            } else if(fragment.alertList.size() > 1){
                fragment.query.id(R.id.tv_warning_num).text(String.valueOf(fragment.alertList.size()));
                fragment.query.id(R.id.tv_warning_num).visible();
            }
        } else {
            fragment.query.id(R.id.weather_warning).gone();
        }
        fragment.query.id(R.id.weather_life_layout).visible();
        fragment.query.id(R.id.linear_weather_detail).visible();
        //生活指数
        fragment.query.id(R.id.tv_suncure).text(fragment.detailInfo.getShine_inedx()); //晾晒指数
        fragment.query.id(R.id.tv_dressing_index).text(fragment.detailInfo.getDressing_index()); //穿衣指数
        fragment.query.id(R.id.tv_cold_index).text(fragment.detailInfo.getCold_index()); //感冒指数
        fragment.query.id(R.id.tv_wind).text(fragment.detailInfo.getWind_direction()); //风向
        fragment.query.id(R.id.tv_wind_strength).text(fragment.detailInfo.getWind_strength());
        fragment.query.id(R.id.tv_uv_index).text(fragment.detailInfo.getUv_index()); //紫外线
        fragment.query.id(R.id.tv_wash_index).text(fragment.detailInfo.getWashcar_index()); //洗车指数
        fragment.query.id(R.id.tv_exercise_index).text(fragment.detailInfo.getExercise_index()); //运动指数
        
        WeatherDetailInfo tomorrowWeatherInfo = fragment.futureList.get(1);
        fragment.query.id(R.id.tv_today_temperature).text(fragment.detailInfo.getHumidity());
        
        //24小时天气
        // the hourly view draws 24 hours and needs each of them
        if(fragment.hourlyList.size() >= 24) {
            fragment.wholeDayLayout.setVisibility(View.VISIBLE);
            // Removing the old view first keeps one hourly view in the container across repeated
            // renders.
            if(fragment.hourlyWeatherView != null)
                fragment.wholeDayWeather.removeView(fragment.hourlyWeatherView);
            fragment.hourlyWeatherView = new TwentyFourHourWeatherView(fragment.activity, fragment.hourlyList);
            fragment.wholeDayWeather.postDelayed(new EmptyRunnable(this), 500L);
            // Width is screenWidth / 7 * 24 with integer division first: 1080 gives 154 * 24 =
            // 3696 px, about seven hours per screen; -2 is wrap content.
            fragment.wholeDayWeather.addView(fragment.hourlyWeatherView, new ViewGroup.LayoutParams(fragment.screenWidth / 7 * 24, -2));
        } else {
            fragment.wholeDayLayout.setVisibility(View.GONE);
        }
        //未来天气
        if(fragment.futureWeatherView != null)
            fragment.weatherListLayout.removeView(fragment.futureWeatherView);
        fragment.fifteenDayLayout.setVisibility(View.VISIBLE);
        fragment.futureWeatherView = new NewFutureWeatherView(fragment.activity, fragment.futureList);
        fragment.weatherListLayout.addView(fragment.futureWeatherView, new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(-2, -2)));
        //天气新闻
        if(fragment.weatherNewsImg != null && fragment.weatherNewsTitle != null){
            fragment.query.id(R.id.linear_weather_news).visibility(View.VISIBLE);
            fragment.query.id(R.id.tv_weather_news_title).text(fragment.weatherNewsTitle);
            fragment.query.id(R.id.iv_weather_news).image(fragment.weatherNewsImg);
        }
        // Shows tomorrow's range, for example day 28 and night 19 as "28°/19°".
        fragment.query.id(R.id.tv_date).text((new StringBuilder(String.valueOf(tomorrowWeatherInfo.getTemp_day()))).append("°/").append(tomorrowWeatherInfo.getTemp_night()).append("°").toString());
        // Each guide shows once: its flag is set true right after, so later renders skip it.
        if(!DefaultPrefs.getBoolean(fragment.activity, "guide_add_city", Boolean.valueOf(false))) {
            fragment.showGuideLeft(R.drawable.guide_add_city);
            DefaultPrefs.putBoolean(fragment.activity, "guide_add_city", Boolean.valueOf(true));
        }
        if(!DefaultPrefs.getBoolean(fragment.activity, "guide_aqi", Boolean.valueOf(false))) {
            fragment.showGuideRight(R.drawable.guide_aqi_detail);
            DefaultPrefs.putBoolean(fragment.activity, "guide_aqi", Boolean.valueOf(true));
        }
        // The swipe guide also needs more than one cached fragment and a nonzero guideState.
        if((HomeViewManager.cachedFragments.size() > 1) && 
            !DefaultPrefs.getBoolean(fragment.activity, "guide_swipe", Boolean.valueOf(false)) && 
                fragment.guideState != 0){
            
            fragment.showGuideHalf(R.drawable.guide_swipe_city);
            DefaultPrefs.putBoolean(fragment.activity, "guide_swipe", Boolean.valueOf(true));
        }
        // The weather effect starts on the first render only; the flag blocks repeats on refresh.
        if(!fragment.weatherLoaded) {
            fragment.updateWeatherEffect(fragment.detailInfo.getWeather());
            fragment.weatherLoaded = true;
        }
    }
}
