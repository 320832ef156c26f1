/*
 * Checks connectivity and issues AQuery requests whose results go to a Callback. requestData
 * builds the URL from the parameters, hands responses to RepeatingAjaxCallback, and calls onStart
 * only after the request is queued. For pull-down requests, that callback reports the first result
 * and then fetches again through FinalAjaxCallback.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.util.Map;

public class NetworkHelper {
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isAvailable = false;
		try {
			// True if any network reports connected; an exception, including one from a null
			// manager, leaves the result false.
			for (NetworkInfo info : connectivityManager.getAllNetworkInfo()) {
				if (info.isConnected()) {
					isAvailable = true;
				}
			}
		} catch (Exception ex) {
		}
		return isAvailable;
	}

	public static synchronized <K> void requestData(final Context context,
			final String requestUrl, Map<String, ?> params,
			final Class<K> datumClz, final boolean isPullDown,
			final Callback<K> callback) {
		// Pull-down requests pass 0 as AQuery's cache-expiry argument and all others pass -1.
		long cacheMins = isPullDown ? 0 : -1;
		final AQuery aQuery = new AQuery(context.getApplicationContext());
		AjaxCallback<K> ac = new RepeatingAjaxCallback(callback, isPullDown,
				aQuery, datumClz, params);
		if (params != null)
			aQuery.ajax(buildUrl(requestUrl, params), datumClz, cacheMins, ac);
		else
			aQuery.ajax(requestUrl, datumClz, cacheMins, ac);
		callback.onStart(requestUrl);
	}

	public static String buildUrl(String url, Map<String, ?> params) {
		// Null or empty params return url unchanged.
		if (params != null && params.size() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(url);
			// The first pair gets a question mark and later pairs an ampersand, so url must not
			// already carry a query. Keys are not encoded, values are URI-encoded, and null values
			// become empty. For example, /x with a=1 and b=c d gives /x?a=1&b=c%20d, in the map's
			// iteration order.
			int i = 0;
			for (Object key : params.keySet()) {
				Object value = params.get(key);
				if (i == 0)
					buffer.append(
							"?" + key + "="
									+ (value == null ? "" : Uri.encode(value.toString())))
							.toString();
				else
					buffer.append(
							"&" + key + "="
									+ (value == null ? "" : Uri.encode(value.toString())))
							.toString();
				i++;
			}
			return buffer.toString();
		}

		return url;
	}

	/**
	 * Listener for one request: onStart after queuing, onFinish before each result, then onSuccess
	 * or onError; a pull-down request can run through this twice.
	 */
	public interface Callback<T> {
		public void onSuccess(T result, String servletUrl);

		public void onStart(String servletUrl);

		public void onError(ErrorType type, String msg, String servletUrl);

		public void onFinish(String servletUrl);

	}

	public static enum ErrorType {
		NETWORK_ERROR, DATA_NULL, NO_NETWORK
	}

}
