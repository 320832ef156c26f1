/*
 * Sample screen that drives one request end to end. It creates a non-test RequestSender, loads the
 * API config from R.xml.remote_setting, then sends "get_weather" with itself as the callback.
 * Cache hits are read back from ResponseCache and routed into the same success path as network
 * data.
 */
package com.xc.remote;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.base.http.ResponseCallback;
import com.google.gson.Gson;
import com.moban.wallpaper.R;
import com.xc.util.ResponseCache;

import java.util.HashMap;
import java.util.Map;

public class SampleActivity  extends Activity implements ResponseCallback {
	private static final String TAG = SampleActivity.class.getCanonicalName();
	RequestSender requester;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requester= new RequestSender(getApplication(),false);
		// Must run before requestWeather, because the config lookup returns null until it is
		// loaded and sendRequest would then throw.
		AppConfig.getInstance(getApplication()).loadConfig(R.xml.remote_setting);
		requestWeather();
	}
	
	private void requestWeather(){
		Map<String,String> params=new HashMap();
		params.put("key", "123");
		// The array ends as {false, true}, which RequestTask reads as forceRefresh false and
		// useCache true.
		Object[] rt={true,false};
		rt[0]=false;
		rt[1]=true;
		if(requester!=null)
			requester.sendRequest(this, 0, "get_weather", params,getApplication(),rt);
	}
	public void onCacheResponsData(int requestId, Object resultData,String reqParamMD5Key) {
		
	}
	@Override
	public void onResponsSuccess(int requestId, Object resultData) {
		Map<String,Object> config = AppConfig.getApiConfig("get_weather", getApplication());
		Class resultBOClass;
		try {
			// The resultBO attribute names a class that is loaded by reflection. A missing class
			// or a null config is caught below and printed.
			resultBOClass=Class.forName(config.get("resultBO").toString());
			Gson gson=new Gson();
			Log.d(TAG, "resData"+resultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public Boolean customManageResponsSuccess() {
		return true;
	}
	@Override
	public void onResponsFailed(int requestId, String erroMsg) {
		Log.d(TAG, "onResponsFailed"+requestId);
	}
	@Override
	public void onRequestStart(int requestId) {
		
	}
	@Override
	public void onRequestFinish(int requestId) {
		
	}
	@Override
	public void onUseLocalCacheData(int requestId, String requestKey) {
		// Uses the same 100-day window as RequestTask. getData returns null for an expired or
		// missing row, so onResponsSuccess can receive null.
		Object resData=ResponseCache.getInstance(getApplication()).getData(requestKey, 100l * 24 * 60 * 60 * 1000);
		Log.d(TAG, "onUseLocalCacheData"+requestKey);
		onResponsSuccess(requestId, resData);
	}
}
