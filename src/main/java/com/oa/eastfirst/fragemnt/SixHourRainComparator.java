/*
 * Orders CityWeatherDetailInfo entries by six-hour rainfall, wettest first, for the rainfall
 * ranking.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;

import java.util.Comparator;

/**
 * 雨量排行六小时雨量排序
 * 
 */
class SixHourRainComparator implements Comparator {
    final RainAmountFragment fragment;

    SixHourRainComparator(RainAmountFragment rainamountfragment) {
        fragment = rainamountfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareSixHourRain(
            (CityWeatherDetailInfo)obj, 
            (CityWeatherDetailInfo)obj1);
    }

    public int compareSixHourRain(CityWeatherDetailInfo cityweatherdetailinfo, CityWeatherDetailInfo cityweatherdetailinfo1) {
        // Arguments are swapped to sort descending: for "3.5" and "1.0", Float.compare(1.0, 3.5)
        // is negative, so 3.5 comes first. A value that is not a number throws
        // NumberFormatException out of the sort.
        return Float.compare(Float.parseFloat(cityweatherdetailinfo1.getSixHRain()),
            Float.parseFloat(cityweatherdetailinfo.getSixHRain()));
    }
}
