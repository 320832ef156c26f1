package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the umeng social-share SDK: the entry the app hands activity results to. Shares go
 * through the system share sheet (see c_2), whose result needs no handling, so results are
 * ignored.
 */
public class g_2 {
	private static g_2 instance;

	public static synchronized g_2 a(Context context) {
		if (instance == null) {
			instance = new g_2();
		}
		return instance;
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
