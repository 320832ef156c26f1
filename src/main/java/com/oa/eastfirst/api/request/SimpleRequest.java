/*
 * Parameterless counterpart of BaseRequest. It checks the network and calls onNoNetwork
 * synchronously if it is down; otherwise it queues a SimpleRequestTask that performs a GET on the
 * shared executor.
 */
package com.oa.eastfirst.api.request;

import android.content.Context;

import com.oa.eastfirst.api.request.listener.ResponseListener;
import com.oa.eastfirst.weather.TaskExecutor;
import com.oa.eastfirst.util.NetworkHelper;

public class SimpleRequest {
	protected Context context;
	protected String url;

	public SimpleRequest(Context context, String url) {
		this.url = url;
		this.context = context;
	}

	public void execute(ResponseListener responseListener) {
		if (!NetworkHelper.isNetworkAvailable(this.context)) {
			responseListener.onNoNetwork();
		} else {
			final SimpleRequestTask task = new SimpleRequestTask(this, responseListener);
			TaskExecutor.getInstance().execute(task);
		}
	}

}
