package com.oa.eastfirst.api.request;

import com.oa.eastfirst.api.request.listener.ResponseListener;
import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.net.HttpUtil.HttpResult;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Worker job for BaseRequest. On the executor thread it posts the request's url and params with
 * postWithRetry (flag false) and passes the result, which may be null, straight to the listener on
 * that same thread.
 */
class RequestTask implements Runnable {
	final ResponseListener listener;
	final BaseRequest request;

	RequestTask(final BaseRequest request, final ResponseListener listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
		final String url = request.url;
		final List<NameValuePair> params = request.params;
		
		final HttpResult result = HttpUtil.postWithRetry(url, params,
				false);
		listener.onResponse(result);
	}
}
