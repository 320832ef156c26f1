/*
 * Sends one API request: it looks up the service's settings in AppConfig, builds the body from the
 * params, and picks testurl or url by testMode. It then hands everything to its own ApiClient
 * together with a RequestTask, which carries the callback, request id, optional cipher and extra
 * flags.
 */
package com.xc.remote;

import android.app.Application;

import com.base.http.ApiClient;
import com.base.http.RequestParamsBody;
import com.base.http.ResponseCallback;
import com.xc.util.DesCipher;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class RequestSender {
	ApiClient httpClient = new ApiClient();
	Application application;
	public RequestSender(Application application_, boolean testMode_) {
		application = application_;
		testMode = testMode_;
	}
	// 为true时使用testurl，否则使用url
	public boolean testMode;

	/**
	 * 启动一个网络请求
	 */
	public void sendRequest(ResponseCallback responseHandler, int requestId,
			String service, Map<String, String> params, Application app,
			Object[] extra) {
		try {
			// An unknown service makes this throw a NullPointerException with the service name.
			// The exception is not caught here, so it reaches the caller.
			Map<String, Object> config = AppConfig.getApiConfig(service,app);
			if (config == null)
				throw new NullPointerException(service+ "，没有对应的接口配置！");
			JSONObject requestJSONObject = new JSONObject(params);
			// Unboxing works because parseConfigXml stores a Boolean "crypto" for every item.
			boolean crypto = (Boolean) config.get("crypto");
			byte[] bodyBytes = requestJSONObject.toString().getBytes("utf-8");
			if (crypto) {
				DesCipher.getInstance().encrypt(bodyBytes);
			}
			String urlRoot = "";
			// A missing testurl or url attribute is stored as null, so toString would throw here.
			if (testMode) {
				urlRoot = config.get("testurl").toString();
			} else {
				urlRoot = config.get("url").toString();
			}
			urlRoot.startsWith("http://");
			RequestParamsBody body = new RequestParamsBody(
					params);
			// DesCipher becomes the task's decryptor only when the service is marked crypto;
			// otherwise the task gets null.
			httpClient
					.request(responseHandler,
							urlRoot,
							body,
							new RequestTask(responseHandler, requestId,crypto?DesCipher.getInstance():null,extra,app));
		} catch (UnsupportedEncodingException e) {
			// Only getBytes("utf-8") declares this checked exception.
			e.printStackTrace();
		}
	}

}
