/*
 * Runs a GET on the request's url on the executor thread and hands the result, which may be null,
 * directly to the listener there.
 */
package com.oa.eastfirst.api.request;

import com.oa.eastfirst.api.request.listener.ResponseListener;
import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.net.HttpUtil.HttpResult;

class SimpleRequestTask implements Runnable {
	final ResponseListener listener;
	final SimpleRequest request;

	SimpleRequestTask(final SimpleRequest request, final ResponseListener listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
		final HttpResult result = HttpUtil.get(request.url);
		listener.onResponse(result);
	}
}
