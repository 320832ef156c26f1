/*
 * Sorts cities by three-hour rainfall in descending order: rhs is compared with lhs, so for "4.0"
 * and "1.5" the result puts "4.0" first. Text that parseFloat cannot read throws a
 * NumberFormatException.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;

import java.util.Comparator;

class RainAmountThreeHourComparator implements
        Comparator<CityWeatherDetailInfo> {
    final RainAmountFragment fragment;

    RainAmountThreeHourComparator(RainAmountFragment f) {
    	fragment = f;
    }

    public int compare(CityWeatherDetailInfo lhs, CityWeatherDetailInfo rhs) {
        return Float.compare(Float.parseFloat(rhs.getThreeHRain()), Float.parseFloat(lhs.getThreeHRain()));
    }
}
