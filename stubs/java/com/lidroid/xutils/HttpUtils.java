/*
 * Runs each request on a new thread with its own client and posts the callbacks to the main
 * looper. Here send and download return nothing, unlike xUtils, whose versions return an
 * HttpHandler that can cancel the request.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for xUtils' HttpUtils (com.lidroid.xutils, not served by any registry). It hands the
 * work on to Apache HttpClient (plain http, the addresses its callers use): a request runs on its
 * own thread (body fields go as a multipart form, files included), a download streams to the
 * target file, and the callback hears the progress and the result on the main thread.
 */
public class HttpUtils {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		start(callBack, new Work<T>() {
			@SuppressWarnings("unchecked")
			public T run(CloseableHttpClient client) throws Exception {
				URIBuilder uri = new URIBuilder(url);
				HttpRequestBase request;
				if (method == HttpRequest.HttpMethod.POST) {
					HttpPost post = new HttpPost();
					if (params != null && !params.bodyParams.isEmpty()) {
						MultipartEntityBuilder form = MultipartEntityBuilder.create()
								.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(StandardCharsets.UTF_8);
						for (Map.Entry<String, Object> e : params.bodyParams.entrySet()) {
							if (e.getValue() instanceof File) {
								form.addBinaryBody(e.getKey(), (File) e.getValue());
							} else {
								form.addTextBody(e.getKey(), String.valueOf(e.getValue()),
										ContentType.create("text/plain", StandardCharsets.UTF_8));
							}
						}
						post.setEntity(form.build());
					}
					request = post;
				} else {
					request = new HttpGet();
				}
				if (params != null) {
					for (NameValuePair p : params.queryParams) {
						uri.addParameter(p.getName(), p.getValue());
					}
					for (NameValuePair h : params.headers) {
						request.addHeader(h.getName(), h.getValue());
					}
				}
				request.setURI(uri.build());
				HttpResponse response = client.execute(request);
				check(response);
				return (T) EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			}
		});
	}

	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		start(callBack, new Work<File>() {
			public File run(CloseableHttpClient client) throws Exception {
				HttpResponse response = client.execute(new HttpGet(url));
				check(response);
				HttpEntity entity = response.getEntity();
				final long total = entity.getContentLength();
				File file = new File(target);
				InputStream in = entity.getContent();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						final long current = done;
						MAIN.post(new Runnable() {
							public void run() {
								callBack.onLoading(total < 0 ? current : total, current, false);
							}
						});
					}
				} finally {
					out.close();
					in.close();
				}
				return file;
			}
		});
	}

	private interface Work<T> {
		T run(CloseableHttpClient client) throws Exception;
	}

	private static void check(HttpResponse response) throws HttpException {
		int status = response.getStatusLine().getStatusCode();
		if (status < 200 || status >= 300) {
			throw new HttpException(status, response.getStatusLine().getReasonPhrase(), null);
		}
	}

	private static <T> void start(final RequestCallBack<T> callBack, final Work<T> work) {
		callBack.onStart();
		new Thread(new Runnable() {
			public void run() {
				// Only plain http is registered, so an https address ends in onFailure; xUtils'
				// own client also registers https.
				CloseableHttpClient client = HttpClientBuilder.create()
						.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
								.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
						.build();
				try {
					final T result = work.run(client);
					MAIN.post(new Runnable() {
						public void run() {
							// The status is given as 200 for any 2xx reply, whereas xUtils reports
							// the response's own code.
							callBack.onSuccess(new ResponseInfo<T>(result, 200));
						}
					});
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e
							: new HttpException(0, String.valueOf(e.getMessage()), e);
					MAIN.post(new Runnable() {
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				} finally {
					try {
						client.close();
					} catch (Exception e) {
						// closing frees the connections only
					}
				}
			}
		}, "xutils-http").start();
	}
}
