/*
 * Runs the points mall page in a code-built WebView and turns every link the page follows into
 * either a toast or a new ExchangeCashActivity. loadPage passes mallUrl through
 * RequestParams2.buildEncodedParams and adds a time parameter before loading. MallWebViewClient
 * and onLoadFinished share the pageFailed flag: onPageStarted sets it, onPageFinished may clear it
 * based on the page title, and onLoadFinished reads it to pick which overlay is visible, the
 * no-network view or the load-failed view. onCreate must create the WebView before loadPage, and
 * initTitleBar must find the back button before initBackButton.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.account.RequestParams2;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

public class ExchangeMallActivity extends BaseActivity {

	private LinearLayout webContainer;
	private WebView webView;
	private WebSettings webSettings;
	private TextView titleText;
	private ImageView backButton;
	private View progressBar;
	private View noNetworkView;
	private View loadFailView;
	/**
	 * Set to true when a page starts, and to false only when the finished page's title is a known
	 * error title; when onLoadFinished runs while it is true, both overlays are hidden.
	 */
	private boolean pageFailed;
	/**
	 * These path fragments are matched with contains anywhere in a followed address.
	 */
	private static String lowGoalPath = "/mall/low";
	private static String zeroStockPath = "/mall/zero";
	private static String timeoutPath = "/mall/timeout";
	private static String noLoginPath = "/mall/nologin";
	private static String mallUrl = "http://mall.example/mall?k=";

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
		titleText.setText(getResources().getString(R.string.title_integral_mall));
	}

	private void initWebView() {
		webContainer = (LinearLayout) findViewById(R.id.ll_webcontent);
		progressBar = findViewById(R.id.fl_progressbar);
		// The overlays that onLoadFinished switches; they are looked up here so they exist before
		// any page finishes.
		noNetworkView = findViewById(R.id.ll_not_network);
		loadFailView = findViewById(R.id.ll_fail_laoding);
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
        if (NetworkHelper.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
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
		String url = RequestParams2.buildEncodedParams(mallUrl);
		long currentTimeMillis = System.currentTimeMillis();
		// Adds the current millisecond clock as the time parameter, so each visit requests a
		// different address.
		url += ("&time=" + currentTimeMillis);
		webView.loadUrl(url);
		webView.setWebViewClient(new MallWebViewClient());
		webView.setWebViewClient(new MallWebViewClient());  		
	}

	@Override
	public void onBackPressed() {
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

	private class MallWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only a warning; the address is still routed below.
			if(!NetworkHelper.isNetworkAvailable(ExchangeMallActivity.this)) {
				UiUtils.showToastInUi(ExchangeMallActivity.this, getString(R.string.no_internet));			
			}
			// Checked in this order, and the first match wins: ".../mall/zero?id=3" shows the
			// stock toast, while an address with none of the four fragments opens
			// ExchangeCashActivity with it as the "url" extra.
			if(url.contains(noLoginPath)) {
				UiUtils.showToastInUi(ExchangeMallActivity.this, getString(R.string.please_login_first));	
			} else if(url.contains(timeoutPath)) {
				UiUtils.showToastInUi(ExchangeMallActivity.this, getString(R.string.key_outtime));
			} else if(url.contains(zeroStockPath)) {
				UiUtils.showToastInUi(ExchangeMallActivity.this, getString(R.string.kucun_not_enough));
			} else if(url.contains(lowGoalPath)) {
				UiUtils.showToastInUi(ExchangeMallActivity.this, getString(R.string.goal_not_enough));
			} else {
				Intent intent = new Intent(UiUtils.getContext(), ExchangeCashActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			// Returns true in every case, so the mall WebView never navigates itself and stays on
			// the mall page.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			// The progress bar hides on every finished page, even one with an empty title.
			progressBar.setVisibility(View.GONE);
			String title = view.getTitle();
			// With an empty title neither super nor onLoadFinished runs, so the overlays keep
			// their last state.
			if (!TextUtils.isEmpty(title)) {
				// Matches the cannot_find_web string resource, or the English error title with
				// case ignored.
				if (getString(R.string.cannot_find_web).equals(title)
						|| "Webpage not available".equalsIgnoreCase(title)) {
					pageFailed = false;
				}
				super.onPageFinished(view, url);
				onLoadFinished(view);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			pageFailed = true;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

	}
	
	/**
	 * Example: a page titled "Webpage not available" leaves pageFailed false, so loadFailView
	 * shows when the network is up and noNetworkView shows when it is down, and the other view is
	 * hidden.
	 */
	public void onLoadFinished(WebView view) {
		if (pageFailed) {
			noNetworkView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
		} else {
			if (NetworkHelper.isNetworkAvailable(this)) {
				noNetworkView.setVisibility(View.GONE);
				loadFailView.setVisibility(View.VISIBLE);
			} else {
				loadFailView.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.VISIBLE);
			}

		}
	}
}
