package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK (not served by any registry): one located place, an Android
 * Location plus the address Geocoder gave for it, under the obfuscated getters the app calls.
 */
public class AMapLocation extends Location {
	int errorCode;
	String errorInfo = "success";
	String province = "";
	String city = "";
	String district = "";

	public AMapLocation(Location fix) {
		super(fix);
	}

	/** Province. */
	public String a() {
		return province;
	}

	/** Error code, 0 when the place was found. */
	public int b() {
		return errorCode;
	}

	/** Error text. */
	public String c() {
		return errorInfo;
	}

	/** City, e.g. "南京市". */
	public String d() {
		return city;
	}

	/** District or county. */
	public String e() {
		return district;
	}
}
