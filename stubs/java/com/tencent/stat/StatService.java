package com.tencent.stat;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent MTA statistics service: it sends nothing, it keeps the events in memory.
 */
public class StatService {

	public static final List<String> events = new CopyOnWriteArrayList<String>();

	public static void onResume(Context context) {
		events.add("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		events.add("pause " + context.getClass().getSimpleName());
	}

	public static void trackCustomEvent(Context context, String event, String... args) {
		events.add(event + " " + String.join(",", args));
	}
}
