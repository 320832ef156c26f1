package com.base.http;

import java.util.Map;
import java.util.TreeMap;

/**
 * The form fields a request posts.
 */
public class RequestParamsBody {

	final Map<String, String> params;

	public RequestParamsBody(Map<String, String> params) {
		this.params = new TreeMap<String, String>(params);
	}
}
