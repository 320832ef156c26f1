/*
 * Turns a raw HttpResult into a JSONObject for subclasses. A null result sends error -1, and a
 * malformed body or an exception from onJson sends -2. onJson runs on the thread that calls
 * onResponse, and results reach the listener through the handler.
 */
package com.oa.eastfirst.api.request;

import android.content.Context;

import com.oa.eastfirst.api.request.listener.RequestListener;
import com.oa.eastfirst.net.HttpUtil.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback extends ResponseCallbackBase {

	public JsonCallback(Context context, RequestListener listener) {
		super(context, listener);
	}

	@Override
	public void onResponse(HttpResult result) {
		if (result == null) {
			sendErrorCode(-1);
		}else {
			final String body = result.getBody();
			parseBody( context ,body);
		}
	}
	
	private void parseBody( Context ctx ,String body ) {
		try {
			JSONObject json = new JSONObject(body);
			onJson( json );
		} catch (Exception e) {
			e.printStackTrace();
			sendErrorCode( -2 );
		}
	}
	
	public abstract void onJson(JSONObject json) throws JSONException;
}
