/*
 * JSON callback for DeviceParamRequest. On stat 101 it forces a fresh key and replays the request
 * through fetch, passing itself as listener, so the replay's response comes back through
 * onResponse. Any other stat goes to onJson.
 */
package com.oa.eastfirst.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.api.request.listener.RequestListener;
import com.oa.eastfirst.net.HttpUtil.HttpResult;
import com.oa.eastfirst.util.InstanceProvider;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatusAwareJsonCallback extends ResponseCallbackBase {
	DeviceParamRequest request;

	public StatusAwareJsonCallback(Context context,
			DeviceParamRequest request, RequestListener listener) {
		super(context, listener);
		this.request = request;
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
			int stat = json.getInt("stat");
			// A missing stat field throws and ends as error -2, and so does an empty fresh key.
			if ( stat == 101 ) {
				String key = InstanceProvider.getInstance().fetchKey(true);
				if ( TextUtils.isEmpty(key) ) {
					sendErrorCode(-2);
				} else {
					this.request.fetch(key ,this);
				}
			} else {
				onJson( json );
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendErrorCode( -2 );
		}
	}

	public abstract void onJson(JSONObject json) throws JSONException;
}
