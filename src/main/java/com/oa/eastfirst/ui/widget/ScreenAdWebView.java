/*
 * A WebView for a screen advert page stored in the app's files directory: it enables JavaScript,
 * file access and caching, then watches each load. Any link the page follows is handed to
 * NewsDetailActivity instead of loading in place. A finished load is judged by its page title,
 * reported to an optional listener and passed on to ScreenAdManager. A failed load is replaced by
 * about:blank, and the finish of that blank page is ignored.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.account.ScreenAdManager;
import com.soltetro.R;

public class ScreenAdWebView extends WebView {

	Context context;
	private boolean pageLoadOk = false;
	private OnPageFinishedListener pageFinishedListener;
	
	public ScreenAdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		configureSettings(this);
		setWebViewClient(new AdWebViewClient());
	}

	public ScreenAdWebView(Context context) {
		super(context);
		configureSettings(this);
		this.context = context;
		setWebViewClient(new AdWebViewClient());
	}

	private class AdWebViewClient extends WebViewClient {
		/**
		 * Every navigation from the ad goes to NewsDetailActivity, with the URL and the ad page
		 * type in a bundle under "topnewsinfo"; returning true keeps this view from loading the
		 * URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(pageFinishedListener != null){
				pageFinishedListener.onDispose();
			}
			view.stopLoading();
			Intent intent = new Intent(getContext(),NewsDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url",url);
			bundle.putString("type", NewsDetailActivity.PAGETYPE_AD);
			intent.putExtra("topnewsinfo",bundle);
			getContext().startActivity(intent);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			view.stopLoading();
			view.clearView();
			view.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String t = view.getTitle();
			// Empty URLs and about:blank are skipped, so the blank page loaded after a failure
			// does not report a second result.
			if (!TextUtils.isEmpty(url) && !"about:blank".equals(url)) {
				pageLoadOk = true;
				// A page counts as failed when its title is the not-found text, either the app's
				// string or the English wording, or when the title is empty.
				if (context.getString(R.string.cannot_find_web).equals(t)
						|| "Webpage not available".equalsIgnoreCase(t)) {
					pageLoadOk = false;
					loadUrl("about:blank");
				}
				if (TextUtils.isEmpty(t)) {
					pageLoadOk = false;
					loadUrl("about:blank");
				}
				if(pageFinishedListener != null){
					pageFinishedListener.onPageFinished2(view,url,pageLoadOk);
				}
				// The argument is true only when this load failed.
				ScreenAdManager.getInstance(getContext()).requestAdIfNeeded(!pageLoadOk);
			}else{
				view.stopLoading();
			}
		}
	}
	
	private void configureSettings(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		try {
			webSettings.setJavaScriptEnabled(true);
			// 8 * 1024 * 1024 = 8,388,608 bytes of application cache; any exception from these
			// settings is swallowed, so construction still finishes.
			webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
			String appCachePath = getContext().getDir("cache", 0).getPath();
			webSettings.setAppCachePath(appCachePath);
			webSettings.setAllowFileAccess(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setAppCachePath(appCachePath);
			webSettings.setAppCacheEnabled(true);
			webSettings.setDatabasePath(webView.getContext().getDir("database", 0).getPath());
		} catch (Exception e) {
		}
	}
		
	public void setOnPageFinishedDispose(OnPageFinishedListener l){
		pageFinishedListener = l;
	}
	
	public interface OnPageFinishedListener{
		void onDispose();
		void onPageFinished2(WebView webView,String url,boolean isLoadSuccess);
	}

	public void loadAdPage(){
		// Reads screenad.html from internal storage, which relies on the file access enabled in
		// configureSettings.
		loadUrl("file://" + getContext().getFilesDir().getPath() + "/screenad.html");
	}
}
