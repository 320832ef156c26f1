/*
 * Reads install-time facts about the running app: the install channel through the Tencent stat
 * library, and the version name and code from the package manager entry for the app's own package.
 * A failed package lookup is printed and yields null or zero instead of throwing.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.stat.StatConfig;

public class AppInfoUtils {
	public static String getInstallChannel(Context context){
		if(context==null){
			// A null context yields null without reaching the stat library.
			return null;
		}else{
			return StatConfig.getInstallChannel(context);
		}
	}
	
	/** 
	 * 返回当前程序版本名 
	 */
	public static String getVersionName(Activity context) { 
	    String versionName = null; 
	    PackageManager manager = context.getPackageManager(); 
	    PackageInfo packageInfo;
		try {
			packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
		    int code = packageInfo.versionCode; 
		    versionName = packageInfo.versionName; 
		    System.out.println("verisonCode=" + code + ";versionName=" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
	      
	    return versionName;
	} 
	
	/** 
	 * 返回当前程序版本号 
	 */
	public static int getVersionCode(Activity context) {
		// Stays 0 when the package lookup throws, so callers get 0 rather than an exception.
		int code = 0;

		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return code;
	}
}
