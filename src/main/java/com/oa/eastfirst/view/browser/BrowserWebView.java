package com.oa.eastfirst.view.browser;

import android.content.Context;
import android.webkit.WebView;

/**
 * The browser's plain (system) web view.
 */
public class BrowserWebView extends WebView {

    public BrowserWebView(Context context) {
        super(context);
    }
}
