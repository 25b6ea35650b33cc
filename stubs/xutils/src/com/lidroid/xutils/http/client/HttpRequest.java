// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served here: the members the app calls.
package com.lidroid.xutils.http.client;

/** Holds the request methods that HttpUtils.send takes. */
public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
