/*
 * Sends HTTP GET and form POST requests through Apache HttpClient, retrying failed attempts, and
 * wraps each response in an HttpResult that reads the body once as UTF-8. Each call builds its own
 * client through HttpClientFactory; on success the HttpResult owns that client and shuts it down
 * in release, while on failure the client is shut down before null is returned. POSTs first get a
 * key form field from addKeyParam. get and post retry under the client's own retry handler,
 * whereas postWithRetry installs a RetryHandler allowing no retries.
 */
package com.oa.eastfirst.net;

import android.util.Log;

import com.oa.eastfirst.util.FileUtils;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.LoginValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpUtil {
    /**
     * Ties a response to the client and request that produced it so all three are released
     * together; stream and body are cached after first use.
     */
    public static class HttpResult {
        private HttpResponse response;
        private HttpRequestBase request;
        private HttpClient client;
        private InputStream stream;
        private String body;

        public HttpResult(HttpResponse response, HttpClient client,
                          HttpRequestBase request) {
            this.response = response;
            this.client = client;
            this.request = request;
        }

        public int getStatusCode() {
            return this.response.getStatusLine().getStatusCode();
        }

        /**
         * A cached body that LoginValidator.isEmpty does not reject is returned at once. Otherwise
         * the stream is copied in 4096-byte chunks and decoded as UTF-8, and release runs in
         * finally whether or not reading worked, so a second read can only come from the cache.
         * For status 300 or above getStream gives null, the method returns null and release is not
         * reached, leaving the client to the caller; a read failure is logged and leaves the body
         * null.
         */
        public String getBody() {
            String result;
            if (!LoginValidator.isEmpty(this.body)) {
                result = this.body;
                return result;
            }
            InputStream inputstream = this.getStream();
            if (inputstream != null) {
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte tmp[] = new byte[4096];
                    while (true) {
                        int count = inputstream.read(tmp);
                        if (count == -1)
                            break;
                        byteArrayOutputStream.write(tmp, 0, count);
                    }
                    byte data[] = byteArrayOutputStream.toByteArray();
                    this.body = new String(data, "utf-8");
                } catch (Exception e) {
                    LogUtils.logException(e);
                } finally {
                    FileUtils.closeQuietly(byteArrayOutputStream);
                    this.release();
                }
            }
            result = this.body;
            return result;
        }

        /**
         * Opens the entity content only for status codes below 300 and keeps it, so later calls
         * reuse the same stream; a 404, for example, always yields null. An exception from
         * getContent is logged and leaves the stream null.
         */
        public InputStream getStream() {
            if (this.stream == null && this.getStatusCode() < 300) {
                HttpEntity httpEntity = this.response.getEntity();
                try {
                    this.stream = httpEntity.getContent();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
            return this.stream;
        }

        /**
         * Aborts the request, closes the stream and shuts down the client's own connection pool.
         * Null fields are skipped.
         */
        public void release() {
            if (this.request != null)
                this.request.abort();
            FileUtils.closeQuietly(this.stream);
            if (this.client != null)
                this.client.getConnectionManager().shutdown();
        }
    }

    public static HttpResult get(String url) {
        HttpGet httpGet = new HttpGet(url);
        return executeWithRetry(url, httpGet);
    }

    /**
     * Appends a key pair from InstanceProvider unless some entry's name, trimmed, is already
     * "key"; a name of "key " counts as present. Null entries and names are skipped, a null list
     * is left alone, and the caller's list is changed in place.
     */
    public static void addKeyParam(List<NameValuePair> list) {
        boolean isKeyExist = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                NameValuePair nameValuePair = list.get(i);
                if (null != nameValuePair) {
                    String key = nameValuePair.getName();
                    if (key != null && key.trim().equals("key")) {
                        isKeyExist = true;
                        break;
                    }
                }
            }
            if (!isKeyExist)
                list.add(new BasicNameValuePair("key", InstanceProvider.getInstance().getKey()));
        }
    }

    public static HttpResult post(String url, List<NameValuePair> list) {
        addKeyParam(list);
        HttpPost httpPost = new HttpPost(url);
        try {
            // If UTF-8 encoding fails, the stack trace is printed and the request goes out with no
            // body.
            httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return executeWithRetry(url, httpPost);
    }

    /**
     * Posts the form with a retry handler that allows no retries; the flag is not used.
     */
    public static HttpResult postWithRetry(String url, List<NameValuePair> list, boolean isRetryNeeded) {
        addKeyParam(list);
        HttpPost httpPost = new HttpPost(url);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return executeRequest(url, httpPost, isRetryNeeded);
    }

    private static HttpResult executeRequest(String url, HttpRequestBase mRequest, boolean isRetryNeeded) {
        DefaultHttpClient client = HttpClientFactory.createClient(url.startsWith("https://"));
        ((AbstractHttpClient) client).setHttpRequestRetryHandler(new RetryHandler(0));
        HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
        SyncBasicHttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        HttpResult result = null;
        boolean isRetry = true;
        for (int retried = 0; isRetry; ) {
            try {
                HttpResponse response = client.execute(mRequest, httpContext);
                if (response == null)
                    continue;
                // From here the caller owns the client; only release frees it, called directly or
                // through getBody.
                result = new HttpResult(response, client, mRequest);
                break;
            } catch (Exception e) {
                // Only the message survives this wrapping, so the handler's class checks see a
                // plain IOException and never match the original type; the decision then rests on
                // the count and the request attribute.
                IOException cause = new IOException(e.getMessage());
                retried += 1;
                isRetry = retryHandler.retryRequest(cause, retried, httpContext);
                LogUtils.logException(e);
            }
        }
        // No HttpResult owns the client on failure, so its connection manager is shut down here
        // before returning null.
        if (result == null)
            client.getConnectionManager().shutdown();
        return result;
    }

    private static HttpResult executeWithRetry(String url, HttpRequestBase httpRequest) {
        DefaultHttpClient client = HttpClientFactory.createClient(url.startsWith("https://"));
        SyncBasicHttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        // Uses whatever retry handler the factory's client carries; unlike executeRequest, nothing
        // is installed here.
        HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
        int retried = 0;
        HttpResult result = null;
        boolean isRetry = true;
        while (isRetry) {
            try {
                HttpResponse response = client.execute(httpRequest, httpContext);
                if (response == null) {
                    Log.e("zb", response + "response");
                    continue;
                }
                result = new HttpResult(response, client, httpRequest);
                break;
            } catch (Exception e) {
                IOException cause = new IOException(e.getMessage());
                retried += 1;
                isRetry = retryHandler.retryRequest(cause, retried, httpContext);
                Log.e("zb", e + "Exception");
            }
        }
        if (result == null)
            client.getConnectionManager().shutdown();
        return result;
    }

}
