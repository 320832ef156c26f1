/*
 * Receives a finished request's HTTP result, or a no-network notice instead.
 */
package com.oa.eastfirst.api.request.listener;

import com.oa.eastfirst.net.HttpUtil.HttpResult;

public interface ResponseListener {
	
	void onResponse(HttpResult response);
	
	void onNoNetwork();
}
