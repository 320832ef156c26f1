/*
 * Web view client that keeps navigation inside the weather news view and hides four page sections
 * once a page finishes loading.
 */
package com.oa.eastfirst;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WeatherWebViewClient extends WebViewClient {

    final WeatherNewsActivity activity;

    WeatherWebViewClient(WeatherNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps links from opening in another
        // app.
        view.loadUrl(url);
        return true;
    }

    /**
     * This runs at page end, after the progress-time injections, so sections that only appear late
     * are hidden too.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // Hide the related-news, hot-news, comments and "more" sections of the page
        activity.webView.loadUrl("javascript:(function(){" +
                "document.getElementById(\"J_interest_news\").style.display='none';" +
                "   document.getElementById(\"J_hot_news\").style.display='none';" +
                "   document.getElementById(\"SOHUCS\").style.display='none';" +
                "   document.getElementById(\"J_more_news_btn\").style.display='none';" +
                "   })()");
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Delegating to super lets every resource load normally.
        return super.shouldInterceptRequest(view, url);
    }
}
