package com.umeng.a;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the umeng analytics SDK (its obfuscated entry class, under the names the callers
 * use). It sends nothing anywhere: it keeps the events in memory.
 */
public class b {

	/** The recorded events, e.g. "resume MainActivity", "page_start LifeFragment". */
	public static final List<String> events = new CopyOnWriteArrayList<String>();

	/** Session resume (an activity's onResume). */
	public static void b(Context context) {
		events.add("resume " + context.getClass().getSimpleName());
	}

	/** Session pause (an activity's onPause). */
	public static void a(Context context) {
		events.add("pause " + context.getClass().getSimpleName());
	}

	/** Saves the session before the process ends. */
	public static void c(Context context) {
		events.add("kill " + context.getClass().getSimpleName());
	}

	/** Page start. */
	public static void a(String page) {
		events.add("page_start " + page);
	}

	/** Page end. */
	public static void b(String page) {
		events.add("page_end " + page);
	}
}
