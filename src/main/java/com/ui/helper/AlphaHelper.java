package com.ui.helper;

import android.view.View;

public class AlphaHelper {

	/** Alpha from 0 (clear) to 255 (opaque). */
	public static void setAlpha(View view, int alpha) {
		view.setAlpha(alpha / 255f);
	}
}
