package com.base.http;

import org.apache.http.Header;

/**
 * Decides between cache and server for one request and turns its outcome into callbacks.
 */
public abstract class ResponseProcessor {

	protected final ResponseCallback responseCallback;
	/** Decrypts the reply body when the service is encrypted; null for plain replies. */
	protected Decryptor decryptor;
	String requestKey;

	public ResponseProcessor(ResponseCallback responseCallback) {
		this.responseCallback = responseCallback;
	}

	/** The request's cache key: the MD5 of its URL and fields. */
	public String getRequestKey() {
		return requestKey;
	}

	public abstract boolean isNeedRequestDataFromServer(String requestKey);

	public abstract void onUseLocalCache(ResponseCallback responseCallback, String requestKey);

	protected abstract void onCacheResponseData(int code, Object data, String requestKey);

	public abstract void onStart(ResponseCallback responseCallback);

	public abstract void onFinish(ResponseCallback responseCallback);

	public abstract void onSuccess(ResponseCallback responseCallback, Object data);

	public abstract void onFailure(ResponseCallback responseCallback, Throwable error);

	/** False when the headers say the request failed. */
	public abstract boolean checkResponseHeaders(ResponseCallback responseCallback, Header[] headers);
}
