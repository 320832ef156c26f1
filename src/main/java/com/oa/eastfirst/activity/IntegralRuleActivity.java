/*
 * Shows a web page in a WebView that it creates in code and adds to a container in the layout.
 * onCreate sets up the WebView and its cache settings, then the title bar, starts loading, and
 * finally binds the back button. The back key walks the page history before leaving the screen. A
 * progress view stays visible until the first page finishes, and a mask is shown in night mode.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

public class IntegralRuleActivity extends BaseActivity
{
	private static String ruleUrl = "http://points.example/integralrule";
	private TextView titleText;
	private WebView webView;
	private ImageView backButton;
	private LinearLayout webContainer;
	private WebSettings webSettings;
	private View progressView;
	private View nightMask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_mall);
		UiUtils.setStatusBarTransparent(this);
		// Runs before loadPage because loadPage uses the WebView created here; initTitleBar
		// likewise runs before initListeners, which binds the back button found there.
		initWebView();
		initTitleBar();
		loadPage();
		initListeners();
	}

	private void initTitleBar()
	{
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.title_integral_ruler));
	}

	private void initWebView()
	{
		webContainer = (LinearLayout) findViewById(R.id.ll_webcontent);
		progressView = findViewById(R.id.fl_progressbar);
		webView = new WebView(getApplicationContext());
		webContainer.addView(webView);
		configWebSettings(webView);
		nightMask = findViewById(R.id.view_night);
		if (BaseApplication.isNightMode)
		{
			nightMask.setVisibility(View.VISIBLE);
		}
		else
		{
			nightMask.setVisibility(View.GONE);
		}
	}

	private void configWebSettings(WebView webView)
	{
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The cache mode is chosen once, from connectivity at creation: online, pages load
		// normally; offline, they come from cache when present.
		if (NetworkHelper.isNetworkAvailable(this))
		{
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		else
		{
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓冲大小，我们设置的是8M
		// Both the app cache and the database files live in private app directories, named "cache"
		// and "database".
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAllowFileAccess(true);
		// 设置可以访问文件
		webSettings.setAppCachePath(appCacheDir);
		// 设置应用缓存路径
		webSettings.setAppCacheEnabled(true);
		// 设置缓存
		String dbPath = webView.getContext().getDir("database", Context.MODE_PRIVATE).getPath(); // 获取数据库路径
		webSettings.setDatabasePath(dbPath);
	}

	private void initListeners()
	{
		backButton.setOnClickListener(new IntegralRuleBackListener(this));

	}

	private void loadPage()
	{
		webView.loadUrl(ruleUrl);
		webView.setWebViewClient(new RuleWebViewClient());

	}

	@Override
	public void onBackPressed()
	{
		// Back first steps through the WebView's own history; only when no history is left does
		// the activity close.
		if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is torn down before super.onDestroy, while the container still holds it.
		UiUtils.destroyWebView(webContainer, webView);
		super.onDestroy();
	}

	private class RuleWebViewClient extends WebViewClient
	{
		@Override
		public void onLoadResource(WebView view, String url)
		{
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning false keeps every link loading inside this WebView.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			view.getSettings().setJavaScriptEnabled(true);
			// The progress view is hidden on every finished page, and nothing here shows it again
			// for later navigation.
			progressView.setVisibility(View.GONE);

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

	}

}
