package com.oa.eastfirst;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;

class IntegralJsonCallback extends AjaxCallback<JSONArray> {
	final IntegralActivity activity;

	IntegralJsonCallback(IntegralActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONArray json,
			AjaxStatus status) {
		handleJsonResult(url, json, status);
	}

	/**
	 * 处理json数据.
	 * 
	 * @param url
	 *            请求的地址
	 * @param json
	 *            json格式的数据
	 * @param status
	 *            请求的结果信息
	 */
	public void handleJsonResult(String url, JSONArray json,
			AjaxStatus status) {
		// A null or empty array leaves the ticker unstarted. Parsing must come before message 0 because the
		// handler reads exchangeList straight away.
		if (null != json && json.length() > 0) {
			activity.pareseJson(json);
			activity.handler.sendEmptyMessage(0);
		}
	}
}
