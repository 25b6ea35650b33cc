/*
 * Posts the runnable to the main looper's queue, so it runs later, even when the caller is already
 * on the main thread.
 */
package com.brilevio.weistore.uri;

import android.os.Handler;
import android.os.Looper;

/**
 * 界面线程工具
 */
public class UIUtil {

	/**
	 * 在主线程执行
	 */
	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
