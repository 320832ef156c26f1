/*
 * Shows the page named by the "url" intent extra in a code-built WebView, adding a time parameter
 * to the address before loading. The setup order in onCreate matters: initWebView creates the
 * WebView that loadPage uses, and initTitleBar finds the back button that initBackButton wires.
 * DetailWebViewClient lets every navigation load in place except the exact feedbackUrl address,
 * which opens FeedbackActivity instead. Back presses walk WebView history first, and onDestroy
 * passes the container and WebView to UiUtils.destroyWebView.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.FeedbackActivity;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

public class ExchangeDetailActivity extends BaseActivity {

	private LinearLayout webContainer;
	private WebView webView;
	private WebSettings webSettings;
	private TextView titleText;
	private ImageView backButton;
	private View progressBar;
	/**
	 * Compared with equals, so only this exact address is caught; the same address with a query
	 * string loads in the WebView.
	 */
	private static String feedbackUrl = "http://mall.example/feedback";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_mall);
		UiUtils.setStatusBarTransparent(this);
		initWebView();
		initTitleBar();
		loadPage();
		initBackButton();
	}

	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.title_exchange_detail));
	}

	private void initWebView() {
		webContainer = (LinearLayout) findViewById(R.id.ll_webcontent);
		progressBar = findViewById(R.id.fl_progressbar);
		webView = new WebView(getApplicationContext());
		webContainer.addView(webView);
		configureWebSettings(webView);
		if(!NetworkHelper.isNetworkAvailable(this)) {
			UiUtils.showToastInUi(this, getString(R.string.no_internet));			
		}
	}
	
	@SuppressWarnings("deprecation")
	private void configureWebSettings(WebView mWebview) {
        webSettings = mWebview.getSettings();

        // 支持js调用
        webSettings.setJavaScriptEnabled(true);
        // The cache mode is chosen once: LOAD_DEFAULT when online, and LOAD_CACHE_ELSE_NETWORK
        // when offline so stored copies are used first.
        if (NetworkHelper.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Caps the app cache at 8 * 1024 * 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // getDir creates these private "cache" and "database" directories under the app's data
        // when they are missing.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);
        String dataBasePath = mWebview.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dataBasePath);
    }

	private void initBackButton() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void loadPage() {
		// The extra must be present, since contains is called on it two lines below.
		String url = getIntent().getStringExtra("url");
		long currentTimeMillis = System.currentTimeMillis();
		url += ((url.contains("?") ? "&" : "?") + "time=" + currentTimeMillis);
		webView.loadUrl(url);
		webView.setWebViewClient(new DetailWebViewClient());
		
	}

	@Override
	public void onBackPressed() {
		// The activity itself closes only when the WebView has no earlier page.
		if(webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();			
		}
	}
	
	@Override
	protected void onDestroy() {
		UiUtils.destroyWebView(webContainer, webView);
		super.onDestroy();
	}

	private class DetailWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			// Returning true stops the WebView from loading the feedback address, so this page
			// stays under the new activity.
			if(feedbackUrl.equals(url)) {
				Intent newIntent = new Intent(UiUtils.getContext(), FeedbackActivity.class);
				startActivity(newIntent);
				result = true;
			}
			return result;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

	}
}
