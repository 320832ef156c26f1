package com.base.http;

/**
 * What a screen hears of one request, on the UI thread.
 */
public interface ResponseCallback {

	void onResponsSuccess(int requestCode, Object data);

	void onResponsFailed(int requestCode, String error);

	void onRequestStart(int requestCode);

	void onRequestFinish(int requestCode);

	/** No request was sent: the cached reply under requestKey is still valid. */
	void onUseLocalCacheData(int requestCode, String requestKey);

	Boolean customManageResponsSuccess();

	void onCacheResponsData(int requestCode, Object data, String requestKey);
}
