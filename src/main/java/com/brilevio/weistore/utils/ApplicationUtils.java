/*
 * Creates HttpUtils clients and holds the base endpoint URLs that request helpers extend with an
 * act parameter.
 */
package com.brilevio.weistore.utils;

import android.app.Application;

import com.lidroid.xutils.HttpUtils;

public class ApplicationUtils extends Application {

	public static HttpUtils httpUtils;

	/**
	 * 获取HttpUtils
	 * */
	public static HttpUtils getNetUtils() {
		// Every call builds a new client and overwrites the static field, so requests never share
		// a client.
		httpUtils = new HttpUtils();
		// Responses cached by this client expire after 5000 ms.
		httpUtils.configCurrentHttpCacheExpiry(5000);
		return httpUtils;
	}
	
	public static final String URL_USER = "https://api.example/app/app.php?op=user&verify=VERIFY_KEY_PLACEHOLDER";

	public static final String URL_UCENTER = "https://api.example/app/app.php?op=ucenter&verify=VERIFY_KEY_PLACEHOLDER";

	
}
