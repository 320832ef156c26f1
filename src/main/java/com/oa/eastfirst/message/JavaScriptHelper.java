/*
 * Connects pages to native code. It registers a JavascriptInterface as window.jsInterface, and
 * callJs builds javascript: snippets that call a page function and pass its return value to the
 * bridge method of the same name. On the bridge, newWebViewWithUrl opens a new IntegralActivity,
 * and shareWithWebdata hands its data to handleShareData. The constructor's context must be an
 * Activity, because openUrlInNewView casts it.
 */
package com.oa.eastfirst.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

/**
 * Type: JavaScriptHelper
 * Purpose: bridges the native app and web pages
 */
public class JavaScriptHelper {

	/**
	 * Used to start activities and cast to Activity in openUrlInNewView.
	 */
	Context context;

	public JavaScriptHelper(Context context) {
		this.context = context;
	}

	/**
	 * 注册供JS调用的接口 window.jsInterface
	 * 
	 * @param webView
	 */
	@SuppressLint("JavascriptInterface")
	public void addJsInterface(WebView webView) {
		// The name jsInterface must match the "window.jsInterface." prefix that callJs writes.
		webView.addJavascriptInterface(new JavascriptInterface(context), "jsInterface");
	}

	/**
	 * Handle the share data from Web
	 * @param shareData
	 */
	public void handleShareData(String shareData) {
		try {
			String[] strs = shareData.split("@#\\u0024");
			String title = strs[0];
			String content = strs[1];
			String url = strs[2];
			String platform = strs[3];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For callJs(view, "shareWithWebdata", true) the script is javascript:(function(){var params
	 * =shareWithWebdata(); window.jsInterface.shareWithWebdata(params);  })(). With callback
	 * false, both functions are called without arguments.
	 */
	@SuppressLint("NewApi")
	public void callJs(WebView view, String jsFun, boolean callback) {

		StringBuilder sb = new StringBuilder();
		sb.append("javascript:");
		sb.append("(function(){");
		if (callback) {
			sb.append("var params =");
			sb.append(jsFun + "();");
			sb.append(" window.jsInterface.");
			sb.append(jsFun + "(params);  ");
			sb.append("})()");
		} else {
			sb.append(jsFun + "();");
			sb.append(" window.jsInterface.");
			sb.append(jsFun + "();  ");

			sb.append("})()");
		}

		String jsString = sb.toString();
		// 在Android4.4及以后系统中evaluateJavascript方法异步执行js
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			view.evaluateJavascript(jsString, new JavaScriptValueCallback(this));
		} else {
			// 在Android4.4以前系统中以同步方式执行js
			view.loadUrl(jsString);
		}
	}

	public void openUrlInNewView(String url) {
		// Opens IntegralActivity on the given url with a slide transition; a context that is not
		// an Activity throws ClassCastException at the cast.
		Intent intent = new Intent(UiUtils.getContext(), IntegralActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	// "js-m-action://newWebViewWithUrl"
	// "js-m-action://backToLastView"
	// "js-m-action://backToNotWebView"
	// "js-m-action://shareWithWebdata"
	public class JavascriptInterface {

		Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * The annotation exposes the method to page JavaScript on API 17 and later.
		 */
		@android.webkit.JavascriptInterface
		public void newWebViewWithUrl(String url) {
			openUrlInNewView(url);
		}

		/**
		 * These three receive calls but do nothing; the activities handle those actions through
		 * their action links instead.
		 */
		@android.webkit.JavascriptInterface
		public void backToLastView() {

		}

		@android.webkit.JavascriptInterface
		public void goToViewWithTag() {

		}

		@android.webkit.JavascriptInterface
		public void backToNotWebView() {

		}

		@android.webkit.JavascriptInterface
		public void shareWithWebdata(String shareData) {
			handleShareData(shareData);
		}

	}
}
