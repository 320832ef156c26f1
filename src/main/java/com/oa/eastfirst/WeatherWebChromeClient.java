/*
 * Chrome client for the weather news web view that, on every loading progress update, injects a
 * script that hides four page sections by element id.
 */
package com.oa.eastfirst;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WeatherWebChromeClient extends WebChromeClient {

    final WeatherNewsActivity activity;

    WeatherWebChromeClient(WeatherNewsActivity activity) {
        this.activity = activity;
    }

    /**
     * Running the script at each progress step hides the sections as soon as they exist. The
     * statements run in order, so an id not yet present stops the rest of that call, and a later
     * update tries again.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Hide the related-news, hot-news, comments and "more" sections while the page loads
        activity.webView.loadUrl("javascript:(function(){" +
                "document.getElementById(\"J_interest_news\").style.display='none';" +
                "   document.getElementById(\"J_hot_news\").style.display='none';" +
                "   document.getElementById(\"SOHUCS\").style.display='none';" +
                "   document.getElementById(\"J_more_news_btn\").style.display='none';" +
                "   })()");
    }
}
