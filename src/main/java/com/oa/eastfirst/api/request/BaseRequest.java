/*
 * Holds a POST target and its parameters. When the network is up it runs a RequestTask for them on
 * the shared TaskExecutor; otherwise it reports no network to the listener.
 */
package com.oa.eastfirst.api.request;

import android.content.Context;

import com.oa.eastfirst.api.request.listener.ResponseListener;
import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.weather.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import com.oa.eastfirst.util.NetworkHelper;

public class BaseRequest {
	protected Context context;
	protected String url;
	protected List<NameValuePair> params;

	public BaseRequest(Context context, String url, List<NameValuePair> params) {
		this.url = url;
		this.context = context;
		this.params = new ArrayList<NameValuePair>();
		
		// The key parameter goes first, then the caller's pairs; a null params list throws here.
		HttpUtil.addKeyParam(this.params);
		this.params.addAll(params);
	}

	public void execute(ResponseListener responseListener) {
		if (!NetworkHelper.isNetworkAvailable(this.context)) {
			responseListener.onNoNetwork();
		} else {
			final RequestTask task = new RequestTask(this, responseListener);
			TaskExecutor.getInstance().execute(task);
		}
	}

}
