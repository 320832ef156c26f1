/*
 * Holds a reference to an X5WebView in a final field and nothing else.
 */
package com.oa.eastfirst.ui.widget;

class X5WebViewHolder {
	final X5WebView webView;

	X5WebViewHolder(X5WebView paramX5WebView) {
		this.webView = paramX5WebView;
	}
}
