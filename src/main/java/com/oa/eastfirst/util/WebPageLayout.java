/*
 * Zero-sized AbsoluteLayout that fetches a page as a String through AQuery and passes itself to
 * StringAjaxCallback for the result. It also stores a title listener that callers can set.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.AbsoluteLayout;

import com.androidquery.AQuery;

public class WebPageLayout extends AbsoluteLayout {

	public WebPageLayout(Context context, String url) {
		super(context);
		
		setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		aQuery = new AQuery(context);
	}

	private AQuery aQuery;
	
	TaskHost.Listener titleListener;
	
	public void setOnGetTitleListener(TaskHost.Listener titleListener) {
		this.titleListener = titleListener;
	}
	
	public void onPageLoad(String url) {

	}

	public void loadUrl(String url) {

		try {

			// Only network URLs are requested; any other URL, and any exception thrown while
			// starting the request, is silently ignored.
			if (URLUtil.isNetworkUrl(url)) {
				aQuery.ajax(url, String.class, new StringAjaxCallback(this));
			}
	
		} catch (Exception e) {
		}

	}


	/**
	 * Maps null to an empty string instead of throwing.
	 */
	public static String toStringSafe(Object obj) {
		return obj==null?"":obj.toString();
	}

}
