package com.oa.eastfirst.util;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics of the news screens, through the statistics SDK.
 */
public class CommonUtil {

	public static void onActivityCreated(Activity activity) {
		MobclickAgent.onPageStart(activity.getClass().getSimpleName());
	}

	public static void recordClick() {
		com.tencent.stat.StatService.trackCustomEvent(UiUtils.getContext(), "news_click");
	}
}
