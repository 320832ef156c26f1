/*
 * Loads the rain-data JSON for the map controller: it notifies the controller's listener, then
 * parses the response and passes its coordinate box to the gesture view.
 */
package com.oa.eastfirst.weather;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.oa.eastfirst.entity.JiangyuReturnJSON;
import com.oa.eastfirst.entity.JiangyuZuobiaoBO;

import org.json.JSONObject;

/**
 * Reads and writes the controller's package-visible fields directly, so the controller must
 * already have its listener (optional) and gesture view set when a response arrives.
 */
class JiangyuJsonCallback extends AjaxCallback<JSONObject> {

	final JiangyuMapController presenter;
	JiangyuJsonCallback(JiangyuMapController jiangyuMapController) {
		this.presenter = jiangyuMapController;
	}

	@Override
	public void callback(String url, JSONObject object, AjaxStatus status) {
		handleResponse(url, object, status);
	}

	/**
	 * 处理接口返回的降雨数据
	 */
	public void handleResponse(String url, JSONObject json, AjaxStatus status) {
		// Lets AjaxCallback record the result before anything here uses it.
		super.callback(url, json, status);
		if(presenter.listener != null) {
			// The listener is called even when json is null, so it must handle a failed request
			// itself.
			presenter.listener.onGetJiangYu(json);
		}
		if (json == null) {
			return;
		}
		// The parsed result is kept on the controller so other code can read it later.
		presenter.jiangyuData = new Gson().fromJson(json.toString(), JiangyuReturnJSON.class);
		JiangyuZuobiaoBO jzb = presenter.jiangyuData.getZuobiao();

		presenter.gestureView.setMapBounds(jzb);
	}
}
