/*
 * Runs on the pager's handler two seconds after a columns fetch. If the fetch returned a non-empty
 * body, the columns cached in preferences are parsed and shown; otherwise loading starts again,
 * but only while no titles exist.
 */
package com.oa.eastfirst.pager;

import android.text.TextUtils;

import com.oa.eastfirst.net.HttpUtil;

class ColumnsLoadCheck implements Runnable {
	final ColumnsLoader loader;
	final HttpUtil.HttpResult response;

	ColumnsLoadCheck(ColumnsLoader loader, HttpUtil.HttpResult response) {
		this.loader = loader;
		this.response = response;
	}

	@Override
	public void run() {
		if ((this.response != null) && (!TextUtils.isEmpty(this.loader.responseBody))) {
			this.loader.pager.loadColumns();
		} else if ((this.loader.pager.titles == null) || (this.loader.pager.titles.size() == 0)) {
			this.loader.pager.maybeShowNotify(false);
			this.loader.pager.loadData();
		}

	}
}
