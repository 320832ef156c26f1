/*
 * A background task that requests the column list with the shared key and stores the body in
 * default preferences under the request URL. It then posts a ColumnsLoadCheck to the pager's
 * handler.
 */
package com.oa.eastfirst.pager;

import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.InstanceProvider;

class ColumnsLoader implements Runnable {
	String responseBody;
	final NewsPager pager;

	ColumnsLoader(NewsPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		HttpUtil.HttpResult response = HttpUtil.get("http://news-api.example/app/columns?key=" + InstanceProvider.getInstance().getKey());
		if (response != null) {
			this.responseBody = response.getBody();
			// loadColumns reads this same preferences key, so the later check parses what was
			// stored here.
			DefaultPrefs.putString(pager.mActivity, "http://news-api.example/app/columns", responseBody);
		}
		// After 2 seconds, show the loaded columns or retry if none are available.
		pager.getHandler().postDelayed(new ColumnsLoadCheck(this, response), 2000);
	}
}
