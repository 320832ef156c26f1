/*
 * Touch listener that never consumes events: it returns false, so the view handles each touch
 * normally.
 */
package com.oa.eastfirst.ui.widget;

import android.view.MotionEvent;
import android.view.View;

  class X5WebViewTouchListener implements View.OnTouchListener{
	 final X5WebView webView;

	 X5WebViewTouchListener(X5WebView paramX5WebView) {
		this.webView = paramX5WebView;
	}

	 @Override
	public boolean onTouch(View paramView, MotionEvent event) {
		return false;
	}
}
