package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils (com.lidroid.xutils, not served by any registry): the headers, query
 * fields and body fields (text or file) of a request; HttpUtils sends them.
 */
public class RequestParams {
	public final List<NameValuePair> headers = new ArrayList<NameValuePair>();
	public final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	public final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.put(name, file);
	}
}
