/*
 * Handles the forecast request: success passes the JSON object to parseForecast. The loader is
 * dismissed in onFinish, not in onSuccess or onError.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.util.NetworkHelper;

import org.json.JSONObject;

class ZhushiyubaoRequestListener implements
		NetworkHelper.Callback<JSONObject> {

	private final ZhushiyubaoActivity activity;

	ZhushiyubaoRequestListener(ZhushiyubaoActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onError(NetworkHelper.ErrorType type, String msg, String servletUrl) {
	}

	@Override
	public void onFinish(String servletUrl) {
		// The only place this listener dismisses the loader.
		activity.forecastLoader.dismiss();
	}

	@Override
	public void onSuccess(JSONObject result, String servletUrl) {
		activity.parseForecast(result);
	}

	@Override
	public void onStart(String servletUrl) {

	}

}
