/*
 * Adapts WebView's ValueCallback so that each script result is forwarded to onResult, which does
 * nothing unless a subclass overrides it.
 */
package com.oa.eastfirst.message;

import android.webkit.ValueCallback;

class JavaScriptValueCallback implements ValueCallback<String> {
    final JavaScriptHelper helper;

    JavaScriptValueCallback(JavaScriptHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceiveValue(String value) {
        onResult(value);
    }

    public void onResult(String data) {}
}
