package com.oa.eastfirst.message;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.BonusManager;
import com.oa.eastfirst.account.RequestParams2;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.ServerUrls;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

/**
 * JavaScript is switched on in configureSettings and again in onPageStarted, and a bridge object
 * is registered, so both lint checks are silenced.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class IntegralActivity extends BaseXINActivity {
	// These are the action links a page navigates to when it wants native help;
	// shouldOverrideUrlLoading tests every link against them before any other handling.
	private static String newWebViewAction = "js-m-action://newWebViewWithUrl";
	private static String backAction = "js-m-action://backToLastView";
	private static String goToViewAction = "js-m-action://goToViewWithTag";
	private static String backToNativeAction = "js-m-action://backToNotWebView";
	private static String shareAction = "js-m-action://shareWithWebdata";
	private ImageView leftButton;

	private WebSettings webSettings;

	private WebView webView;

	private TextView titleView;

	private LinearLayout contentLayout;

	TextView notifyText;
	View notifyView;

	private View failView;

	// Set by readIntent; it stays null when the extra is missing or empty, and isTrustedHost then
	// returns false for every link.
	private String url;

	// Set true by onPageFinished unless the title marks an error page, set false by
	// onReceivedError, and forced true by refreshNews; onLoadFinished reads it.
	private boolean pageLoaded;

	private View nightView;
	private JavaScriptHelper jsHelper;

	private LoadingDialog loadingDialog;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_bonus);
		UiUtils.setStatusBarTransparent(this);
		// This helper is replaced by a new one inside initWebView.
		jsHelper = new JavaScriptHelper(this);
		// readIntent must run before initWebView, because initWebView loads url.
		readIntent();
		initTitleBar();
		initWebView();
		bindListeners();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.text_titlebar_title);
		leftButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("");
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new IntegralBackClickListener(this));
		failView.setOnClickListener(new IntegralRefreshClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// Any url containing ServerUrls.mallUrl is loaded again on every resume, including the
		// first resume right after initWebView has loaded it.
		if (!TextUtils.isEmpty(url) && url.contains(ServerUrls.mallUrl)) {
			webView.loadUrl(url);
		}
		// This undoes onPause; pauseTimers and resumeTimers act on the timers of every WebView in
		// the process, not just this one.
		webView.onResume();
		webView.resumeTimers();
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
		webView.pauseTimers();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}

	// Only an exact match with pointUrl or mallUrl is rewritten through
	// RequestParams2.buildEncodedParams. The same address with an extra query string is used as
	// given.
	private void readIntent() {
		Intent intent = this.getIntent();
		if (intent != null) {
			String yUrl = intent.getStringExtra("url");
			if (!TextUtils.isEmpty(yUrl)) {
				url = yUrl;
				if (ServerUrls.pointUrl.equals(yUrl) || ServerUrls.mallUrl.equals(yUrl)) {
					url = RequestParams2.buildEncodedParams(yUrl);
				}
			}
		}
	}

	private void configureSettings(WebView webView) {
		// configure the WebSettings
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 开启JS
		// Both branches pick LOAD_NO_CACHE, so pages are fetched from the network whatever the
		// connection state.
		if (NetworkHelper.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		else {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染优先级
		// DOM storage, the database API, the app cache and file access are all off, while scripts
		// may still open windows.
		webSettings.setDomStorageEnabled(false);
		webSettings.setDatabaseEnabled(false);// 数据库存储API使用
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		webSettings.setAppCacheMaxSize(0);
		webSettings.setAllowFileAccess(false);// 禁止访问本地文件
		webSettings.setAppCacheEnabled(false);// 应用缓存
	}

	private void initWebView() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_webcontent);
		notifyView = findViewById(R.id.notify_view);
		notifyText = (TextView) findViewById(R.id.notify_view_text);
		failView = findViewById(R.id.ll_fail_laoding);
		// The WebView is built with the application context and fills contentLayout; onDestroy
		// detaches and destroys it.
		webView = new WebView(this.getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(webView, lp);

		configureSettings(webView);

		webView.loadUrl(url);
		webView.setWebViewClient(new UrlViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		jsHelper = new JavaScriptHelper(this);
		// This registers window.jsInterface, which the scripts built by callJs call back into.
		jsHelper.addJsInterface(webView);
		// The dialog is made only once, then shown until onPageFinished or onReceivedError
		// dismisses it.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.show(this);
		}
		loadingDialog.show();
		nightView = findViewById(R.id.view_night);
		// Night mode is read only here, so the overlay does not follow changes made while the page
		// is open.
		if (BaseApplication.isNightMode) {
			nightView.setVisibility(View.VISIBLE);
		}
		else {
			nightView.setVisibility(View.GONE);
		}
	}

	private void scheduleRetry() {
		// The Handler binds to the looper of the calling thread, and each call posts a separate
		// runnable.
		new Handler().postDelayed(new IntegralNoNetworkRunnable(this), 200);
	}

	private boolean isTrustedHost(String target) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
	}

	@Override
	public void onBackPressed() {
		System.out.println(this.getString(R.string.store_ui));
		
		// When an account exists, a bonus request is sent with the current login info before the
		// activity finishes. The backAction link also reaches this path.
		AccountManager accountManager = AccountManager.getInstance(this);
		LoginInfo loginInfo = accountManager.getCurrentLoginInfo(UiUtils.getContext());
		if (accountManager.hasAccount()) {
			BonusManager bonusManager = new BonusManager();
			bonusManager.requestBonus(UiUtils.getContext(), loginInfo);
		}
		finish();
		super.onBackPressed();
	}

	// A failed load shows the tap-to-refresh view and schedules a retry; a successful load hides
	// that view.
	public void onLoadFinished(WebView webView) {
		if (pageLoaded) {
			failView.setVisibility(View.GONE);
		}
		else {
			scheduleRetry();
			failView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the WebView, stops it and destroys it. Any exception is swallowed so that
		// super.onDestroy still runs.
		try {
			contentLayout.removeAllViews();
			webView.setVisibility(View.GONE);
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
			contentLayout = null;
		}
		catch (Exception e) {
		}

		super.onDestroy();
	}

	// The failView click listener and the retry runnable can reach this path. When online it
	// reloads and marks the page loaded up front; when offline it schedules another retry.
	public void refreshNews() {
		if (NetworkHelper.isNetworkAvailable(this)) {
			if (webView != null) {
				webView.reload();
				pageLoaded = true;
			}
		}
		else {
			scheduleRetry();
		}
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A page title equal to the profit or cannot_find_web string leaves the current bar
			// title unchanged.
			if (getString(R.string.profit).equals(title) || getString(R.string.cannot_find_web).equals(title)) {

			}
			else {
				titleView.setText(title);
			}

		}
	}

	public class UrlViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		/**
		 * The no-internet toast does not stop the handling below. Returning true on every path
		 * means the WebView never follows a link by itself, so each branch decides what happens.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!NetworkHelper.isNetworkAvailable(IntegralActivity.this)) {
				UiUtils.showToastInUi(IntegralActivity.this, getString(R.string.no_internet));
			}

			if (newWebViewAction.equals(url)) {
				jsHelper.callJs(view, "newWebViewWithUrl", true);
			}
			else if (backAction.contains(url)) {
				onBackPressed();
			}
			else if (goToViewAction.contains(url)) {
				jsHelper.callJs(view, "goToViewWithTag", true);
			}
			else if (backToNativeAction.contains(url)) {
				Intent intent = new Intent(IntegralActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				IntegralActivity.this.startActivity(intent);
			}
			else if (shareAction.contains(url)) {
				jsHelper.callJs(view, "shareWithWebdata", true);
			}else if (isTrustedHost(url)) {
				view.loadUrl(url);
			}
			else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				catch (ActivityNotFoundException e) {
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The page counts as loaded unless its title is an error-page title. With an empty
			// title onLoadFinished is not called, so the failure view keeps its state.
			pageLoaded = true;
			loadingDialog.dismiss();
			String title = view.getTitle();

			if (!TextUtils.isEmpty(title)) {
				if (getString(R.string.cannot_find_web).equals(title) || "Webpage not available".equalsIgnoreCase(title)) {
					pageLoaded = false;
				}
				onLoadFinished(view);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// JavaScript is turned on again for every page. Visibility is set on the webView
			// field, not on view.
			view.getSettings().setJavaScriptEnabled(true);
			webView.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The error marks the load failed, which shows the failure view and schedules a retry.
			pageLoaded = false;
			loadingDialog.dismiss();
			onLoadFinished(view);
		}
	}
}
