/*
 * Shows a weather news page in a WebView under a title bar. The URL comes from the
 * weather.news.url intent extra, and JavaScript is enabled. Page and chrome events go to
 * WeatherWebViewClient and WeatherWebChromeClient.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

/**
 * 气象资讯界面
 */
public class WeatherNewsActivity extends BaseXINActivity {
	WebView webView;
	private RelativeLayout titleBar;
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The window flags and pixel format are set before super.onCreate, so they apply before
        // any content view exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_news_layout);
		UiUtils.setStatusBarColorRes(this, R.color.title_color, true);
		rootView = findViewById(R.id.rootView);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           // On Android 4.4 and later the window draws under the status bar, so the title bar gets
           // the tab_bar_height and a top margin equal to the status bar height.
           LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.tab_bar_height));
           params.setMargins(0, UiUtils.getStatusBarHeight(this), 0, 0);
           titleBar.setLayoutParams(params);
        }

		webView = (WebView) findViewById(R.id.webView_weather_news);
		Intent intent = getIntent();
		String url = intent.getStringExtra("weather.news.url");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WeatherWebViewClient(this));
		webView.setWebChromeClient(new WeatherWebChromeClient(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
