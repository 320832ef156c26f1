/*
 * request sets the processor's requestKey and calls onStart. It then either serves the cache on
 * the caller's thread, or runs post on a shared pool and returns the outcome through a main-looper
 * Handler. On the server path an Exception from post becomes onFailure, a returned string becomes
 * onSuccess, and onFinish follows either one.
 */
package com.base.http;

import android.os.Handler;
import android.os.Looper;

import com.songheng.framework.util.StringCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts a request's fields off the UI thread; the reply (decrypted when the processor has a
 * decryptor) reaches the processor on the UI thread. A valid cached reply is used instead of
 * the server when the processor says so.
 */
public class ApiClient {

	/**
	 * Shared by every instance: a cached pool reuses idle threads and makes a new one when none is
	 * free.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void request(final ResponseCallback callback, final String url, final RequestParamsBody body,
			final ResponseProcessor processor) {
		// params is a TreeMap, so its text lists fields in key order and the same fields give the
		// same key whatever order the caller used.
		processor.requestKey = StringCodec.encode(url + body.params);
		processor.onStart(callback);
		// The cache path calls back at once, on whatever thread called request.
		if (!processor.isNeedRequestDataFromServer(processor.requestKey)) {
			processor.onUseLocalCache(callback, processor.requestKey);
			processor.onFinish(callback);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object data = null;
				Throwable error = null;
				try {
					data = post(callback, url, body, processor);
				} catch (Exception e) {
					error = e;
				}
				// These are final copies because data and error are reassigned, and the inner
				// Runnable can capture only effectively final locals.
				final Object result = data;
				final Throwable failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							processor.onSuccess(callback, result);
						} else {
							processor.onFailure(callback, failure);
						}
						processor.onFinish(callback);
					}
				});
			}
		});
	}

	private Object post(ResponseCallback callback, String url, RequestParamsBody body, ResponseProcessor processor)
			throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : body.params.entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		DefaultHttpClient client = new DefaultHttpClient();
		HttpResponse response;
		byte[] bytes;
		try {
			response = client.execute(post);
			bytes = EntityUtils.toByteArray(response.getEntity());
		} finally {
			// Runs even when execute or the body read throws.
			client.getConnectionManager().shutdown();
		}
		int status = response.getStatusLine().getStatusCode();
		// Any other status, such as 404, throws here and so reaches onFailure.
		if (status != 200) {
			throw new IllegalStateException("HTTP " + status);
		}
		if (!processor.checkResponseHeaders(callback, response.getAllHeaders())) {
			throw new IllegalStateException("refused by the service");
		}
		// Headers are checked first, so a refused reply is never decrypted.
		if (processor.decryptor != null) {
			bytes = processor.decryptor.decrypt(bytes);
			if (bytes == null) {
				throw new IllegalStateException("reply not decrypted");
			}
		}
		return new String(bytes, "UTF-8");
	}
}
