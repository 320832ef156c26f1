/*
 * Extends BaseRequest with a fixed set of device and app parameters. It adds fetch, a synchronous
 * one-time retry with a new key. StatusAwareJsonCallback calls fetch when the server answers stat
 * 101, on whatever thread delivered that response.
 */
package com.oa.eastfirst.api.request;

import android.content.Context;

import com.oa.eastfirst.api.request.listener.ResponseListener;
import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.net.HttpUtil.HttpResult;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.UiUtils;
import com.songheng.framework.util.CommonUtils;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeviceParamRequest extends BaseRequest {
	private String apiKey;
	private NameValuePair keyPair;
	/**
	 * Counts fetch calls over the request's lifetime; only the first one performs a POST.
	 */
	private int requestCount = 0;
	public DeviceParamRequest(Context context, String url,
			List<NameValuePair> params) {
		super(context, url, params);
		apiKey = InstanceProvider.getInstance().getKey();
		keyPair = new BasicNameValuePair("key", apiKey);
		// BaseRequest already put a key pair first; updateKey replaces both.
		this.params.add(keyPair);
		this.params.add(new BasicNameValuePair("Uid", CommonUtils
				.getUid(context)));
		this.params.add(new BasicNameValuePair("AndroidId", CommonUtils
				.getAndroidId(context)));
		// Appqid is null when the preference was never stored.
		this.params.add(new BasicNameValuePair("Appqid", DefaultPrefs
				.getString(UiUtils.getContext(), "app_qid", (String) null)));
		this.params.add(new BasicNameValuePair("Softname",
				"gsbrowser"));
		this.params.add(new BasicNameValuePair("SoftID", "gsbAndroid"));
		this.params.add(new BasicNameValuePair("SoftVer", CommonUtils
				.getVersionName(context)));
		this.params.add(new BasicNameValuePair("os", "Android"));
		this.params.add(new BasicNameValuePair("os_version", CommonUtils
				.getOsVersion()));
		// The single-argument URLEncoder.encode uses the platform default charset.
		this.params.add(new BasicNameValuePair("Device", URLEncoder
				.encode(NetworkUtil.getDeviceModel())));
	}
	
	/**
	 * Example: a stat 101 reply gets a new key, and the first fetch posts with it. If that reply
	 * is stat 101 again, the second fetch sends null, which the callbacks turn into error -1.
	 */
	public void fetch(String keyParam, ResponseListener listener) {
		requestCount++;
		if ( requestCount > 1 ) {  // 本请求只允许用新key重试一次
			listener.onResponse(null);
		}else {
			updateKey(keyParam);
			final String url = this.url;
			final List<NameValuePair> params = this.params;
			// A plain post without retry, run on the calling thread; its result goes straight to
			// the listener.
			final HttpResult result = HttpUtil.post(url, params);
			listener.onResponse(result);
		}
	}

	private void updateKey(String key) {
		apiKey = key;
		// Removes every key pair (the one BaseRequest put first and this request's own), then
		// appends the new pair at the end of the list.
		for (java.util.Iterator<NameValuePair> it = params.iterator(); it.hasNext();) {
			if ("key".equals(it.next().getName())) it.remove();
		}
		keyPair = new BasicNameValuePair("key", apiKey);
		params.add(keyPair);
	}
}
