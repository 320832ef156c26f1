package com.lidroid.xutils.http.client;

/** Stand-in for xUtils (com.lidroid.xutils, not served by any registry): the request methods. */
public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
