package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The article view: a TBS (X5) web view with scripts and DOM storage on. Without the X5 core it
 * runs on the system WebView, which the TBS SDK wraps. Day or night comes from the SDK's
 * setDayOrNight.
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
		init();
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setOnTouchListener(new X5WebViewTouchListener(this));
	}
}
