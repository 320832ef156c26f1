package com.umeng.analytics;

/**
 * Stand-in for the umeng analytics agent: page start and end, recorded with the same events as
 * com.umeng.a.b; nothing is sent.
 */
public class MobclickAgent {

	public static void onPageStart(String page) {
		com.umeng.a.b.a(page);
	}

	public static void onPageEnd(String page) {
		com.umeng.a.b.b(page);
	}
}
