package com.oa.eastfirst.util;

import com.oa.eastfirst.view.WeatherPopupHelper;

/**
 * Maps city names to the area codes of the warning map and the rain map, the inverse of
 * WeatherPopupHelper.getAreaName(code).
 */
public class AlertAreaHelper {

	/** The ten Shanghai districts that have a tag on the warning map; "sh" is the urban area. */
	static final String[] SHANGHAI_CODES = { "sh", "pd", "cm", "bs", "jd", "qp", "sj", "js", "fx", "mh" };

	/** Every code WeatherPopupHelper names. */
	static final String[] AREA_CODES = { "sh", "pd", "cm", "bs", "jd", "qp", "sj", "js", "fx", "mh", "ls", "nj",
			"nt", "tz2", "jx", "nb", "sq", "cz", "xz", "yz", "wx", "hz", "tz", "ha", "wz", "hz2", "yc", "sx", "zs", "sz",
			"qz", "lyg", "jh", "zj" };

	/**
	 * The warning-map area of a Shanghai city page: its district code, or "sh" for the urban
	 * districts and Shanghai itself.
	 */
	public static String getAreaName(String cityName) {
		String code = getAreaCode(cityName);
		for (String district : SHANGHAI_CODES) {
			if (district.equals(code)) {
				return code;
			}
		}
		return "sh";
	}

	/**
	 * The area code whose name starts the given name ("浦东新区" gives "pd", "南京" gives "nj");
	 * names of Shanghai give "sh". Null when no area matches.
	 */
	public static String getAreaCode(String name) {
		if (name == null) {
			return null;
		}
		WeatherPopupHelper names = new WeatherPopupHelper();
		for (String code : AREA_CODES) {
			if (name.startsWith(names.getAreaName(code))) {
				return code;
			}
		}
		return name.startsWith("上海") ? "sh" : null;
	}
}
