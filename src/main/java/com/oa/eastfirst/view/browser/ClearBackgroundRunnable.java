/*
 * Clears the background drawable of the root view of the given BrowserWebView's hierarchy when
 * run.
 */
package com.oa.eastfirst.view.browser;

/** 清除背景任务执行 */
class ClearBackgroundRunnable implements Runnable {
    final BrowserWebView webView;

    ClearBackgroundRunnable(BrowserWebView browserWebView) {
        webView = browserWebView;
    }

    @Override
    public void run() {
        webView.getRootView().setBackgroundDrawable(null);
    }
}
