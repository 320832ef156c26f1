package com.oa.eastfirst.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.oa.eastfirst.util.DefaultPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the app context, the main-thread handler and the globals the
 * screens share.
 */
public class BaseApplication extends Application {

	private static Context context;
	private static Handler handler;
	private static int mainThreadId;

	public static boolean isAppRunning;
	public static boolean isNightMode;
	public static boolean needClearCache;
	public static boolean isNewsPager;
	public static boolean isShow;
	public static boolean ISLOADING;

	public static String osversion;
	public static String ime;
	public static String url;
	public static String QID = "";
	public static String currentType;
	public static String TTKP_DFSHURUFA = "gsllq.dfshurufa.com";

	public static float px = 1f;
	public static int screenWidth;
	public static int screenHeight;
	/** One redraw flag per news channel. */
	public static List<Boolean> list = new ArrayList<Boolean>();

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		handler = new Handler();
		mainThreadId = Process.myTid();
	}

	public static Context getContext() {
		return context;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}

	/** Registers the notification tag (e.g. "tag_" + city code) the pushed weather is sent under. */
	public static void opreateNotification(String tag) {
		DefaultPrefs.putString(context, "notification_tag", tag);
	}
}
