/*
 * Handles one request's lifecycle for ApiClient. It decides whether a cached copy is fresh enough
 * to skip the network, forwards start, finish, success, failure and cache-hit events to the
 * ResponseCallback tagged with requestId, and saves successful data in ResponseCache. Response
 * headers are turned into a map and posted to a ResponseHandler, which calls checkToken on that
 * handler's thread. The cache flags come from the optional extra array.
 */
package com.xc.remote;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.base.http.Decryptor;
import com.base.http.ResponseCallback;
import com.base.http.ResponseProcessor;
import com.xc.util.ResponseCache;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class RequestTask extends ResponseProcessor {
	private static final String TAG = RequestTask.class.getCanonicalName();

	int requestId = 0;
	/**
	 * Created on the thread that builds the task, so that thread needs a Looper for the
	 * no-argument Handler constructor.
	 */
	private Handler handler = new ResponseHandler(this);
	Application application;

	public RequestTask(ResponseCallback responseHandler, int requestId_, Decryptor cipher,
			Object[] extra,Application context) {
		super(responseHandler);
		requestId = requestId_;
		application=context;
		decryptor = cipher;
		// With one element, only forceRefresh is set. With two, useCache is also set. Any other
		// length keeps the defaults (forceRefresh null, useCache false). For example, {false,
		// true} gives forceRefresh false and useCache true. A non-Boolean element throws
		// ClassCastException.
		if (extra != null) {
			if (extra.length == 1) {
				forceRefresh = (Boolean) extra[0];
			} else if (extra.length == 2) {
				forceRefresh = (Boolean) extra[0];
				useCache = (Boolean) extra[1];
			}
		}
	}
	private Boolean forceRefresh;
	private boolean useCache;
	private boolean cacheDisabled;
	@Override
	public boolean isNeedRequestDataFromServer(String md5key) {
		boolean isNeedRequestDataFromServer = true;
		// The cache is consulted only when useCache is set. The window is 100l*24*60*60*1000 =
		// 8,640,000,000 ms, which is 100 days.
		if (!cacheDisabled && useCache) {
			boolean isAnyValidateData = ResponseCache.getInstance(application).hasValidData(md5key,
					100l * 24 * 60 * 60 * 1000);
			Log.d(TAG,
					"isNeedRequestDataFromServer isAnyValidateData"
							+ isAnyValidateData);

			if (isAnyValidateData) {
				isNeedRequestDataFromServer = false; // 有有效缓存可用
			}
		}
		return isNeedRequestDataFromServer;
	}
	@Override
	public void onUseLocalCache(ResponseCallback responseHandler, String requestKey) {
		if (!cacheDisabled) {
			Log.d(TAG, "onUseLocalCacheData");
			if (responseHandler != null) {
				responseHandler.onUseLocalCacheData(requestId, requestKey);
			}
		}
	}

	@Override
	protected void onCacheResponseData(int code, Object resData, String requestKey) {
		
		if (useCache) {
			// cacheDisabled is passed as saveData's refresh flag, so while it is false a row still
			// inside the 100-day window is kept unchanged.
			ResponseCache.getInstance(application).saveData(requestKey, resData, cacheDisabled);
		}
	}
	// 开始请求网络
	@Override
	public void onStart(ResponseCallback responseHandler) {
		if (responseHandler != null) {
			responseHandler.onRequestStart(requestId);
		}
	}
	// 完成请求网络
	@Override
	public void onFinish(ResponseCallback responseHandler) {
		if (responseHandler != null) {
			responseHandler.onRequestFinish(requestId);
		}
	}
	
	@Override
	public void onSuccess(ResponseCallback responseHandler, Object responsData) {
		Boolean manageResult= responseHandler.customManageResponsSuccess();
		// The response is cached before the callback is told, so by then a later cache read can
		// already find it.
		onCacheResponseData(requestId, responsData, getRequestKey());
		if(manageResult){
			responseHandler.onResponsSuccess(requestId, responsData);
		}else{
			responseHandler.onResponsSuccess(requestId, responsData);
		}
	}

	@Override
	public void onFailure(ResponseCallback responseHandler, Throwable error) {
		responseHandler.onResponsFailed(requestId, error.getLocalizedMessage());
	}

	@Override
	public boolean checkResponseHeaders(ResponseCallback responseHandler,
			Header[] headers) {
		Boolean isSuccessToken = true;
		Map<String, String> headerMap = new HashMap<String, String>();
		// If a header name repeats, the later value replaces the earlier one in the map.
		for (Header header : headers) {
			headerMap.put(header.getName(), header.getValue());
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = headerMap;
		// what = 1 is the only code ResponseHandler acts on.
		handler.sendMessage(msg);
		// Returns true when there is no errorcode header or when it equals "90001" ignoring case;
		// any other value returns false.
		if (headerMap.containsKey("errorcode")) {
			isSuccessToken = headerMap.get("errorcode").equalsIgnoreCase(
					"90001");
		}
		return isSuccessToken;
	}

	/**
	 * 检查响应头中的token
	 * @param headerMap
	 */
	void checkToken(Map<String, String> headerMap) {
		headerMap.containsKey("INTSERV_TOKEN");
	}
	
}
