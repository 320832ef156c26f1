/*
 * Orders cities by one-hour rainfall, largest first, by comparing the parsed values in reverse:
 * "2.5" sorts before "0.8".
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;

import java.util.Comparator;

class RainAmountOneHourComparator implements Comparator<CityWeatherDetailInfo> {
    final RainAmountFragment fragment;

    RainAmountOneHourComparator(RainAmountFragment f) {
    	fragment = f;
    }

    public int compare(CityWeatherDetailInfo lhs, CityWeatherDetailInfo rhs) {
        // Text that parseFloat cannot read throws a NumberFormatException.
        return Float.compare(Float.parseFloat(rhs.getOneHRain()), Float.parseFloat(lhs.getOneHRain()));
    }
}
