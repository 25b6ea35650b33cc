/*
 * Keeps the application context, not the passed-in context, so no activity is retained.
 */
package com.brilevio.weistore.activity.home;

import android.content.Context;

/**
 * 网络请求管理：首页启动时初始化，保存应用上下文供之后的请求使用
 */
public class RequestManager {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}
}
