package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Tencent MTA configuration: the install channel is the manifest's
 * InstallChannel meta-data, as the SDK reads it.
 */
public class StatConfig {

	public static String getInstallChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("InstallChannel");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
