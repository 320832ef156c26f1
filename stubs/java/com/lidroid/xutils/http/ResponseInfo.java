package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils (com.lidroid.xutils, not served by any registry): a finished request's
 * result (the body text, or the downloaded file) and status.
 */
public class ResponseInfo<T> {
	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
