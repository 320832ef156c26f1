/*
 * Orders CityWeatherDetailInfo entries by twenty-four-hour rainfall, wettest first.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;

import java.util.Comparator;

/**
 * 雨量排行二十四小时雨量排序
 * 
 */
class TwentyFourHourRainComparator implements Comparator {
    final RainAmountFragment fragment;

    TwentyFourHourRainComparator(RainAmountFragment rainamountfragment) {
        fragment = rainamountfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareTwentyFourHourRain(
            (CityWeatherDetailInfo)obj, 
            (CityWeatherDetailInfo)obj1);
    }

    public int compareTwentyFourHourRain(CityWeatherDetailInfo cityweatherdetailinfo, CityWeatherDetailInfo cityweatherdetailinfo1) {
        // The second argument's value is compared first, which reverses the order: for "0.2" and
        // "8.0" the result is positive, so 8.0 sorts ahead. A non-numeric value throws
        // NumberFormatException.
        return Float.compare(Float.parseFloat(cityweatherdetailinfo1.getTwentyFourHRain()),
            Float.parseFloat(cityweatherdetailinfo.getTwentyFourHRain()));
    }
}
