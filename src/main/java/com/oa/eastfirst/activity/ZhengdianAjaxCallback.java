/*
 * Casts the Ajax result to a JSONArray and passes it to AjaxCallback's own callback.
 */
package com.oa.eastfirst.activity;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;

class ZhengdianAjaxCallback extends AjaxCallback {

	private final ZhengdianshikuangActivity activity;

	ZhengdianAjaxCallback(ZhengdianshikuangActivity activity1) {
		activity = activity1;
	}

	@Override
	public void callback(String s, Object obj, AjaxStatus ajaxstatus) {
		// A result that is not a JSONArray throws ClassCastException here; a null result is passed
		// on as null.
		onJsonResult(s, (JSONArray) obj, ajaxstatus);
	}

	public void onJsonResult(String s, JSONArray jsonarray,
			AjaxStatus ajaxstatus) {
		super.callback(s, jsonarray, ajaxstatus);
	}
	
}
