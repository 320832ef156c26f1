/*
 * Reports device and connection facts from Android system services: the build model, whether the
 * active network is Wi-Fi, another connected type or absent, the Wi-Fi adapter's MAC address and
 * the mobile operator's name. Each lookup copes with a missing service or value by returning a
 * fixed fallback ("none" or "") instead of null, so callers can send the result as it is.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device and connection facts sent with requests and statistics.
 */
public class NetworkUtil {

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** "wifi", "mobile" or "none". */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is handled like having no active network, so the method
		// falls through to "none".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Every connected type other than TYPE_WIFI, not only cellular, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** The wireless adapter's MAC address, "" when unknown. */
	public static String getWma(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	public static String getCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}
}
