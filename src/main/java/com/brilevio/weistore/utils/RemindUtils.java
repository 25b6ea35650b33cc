/*
 * Small UI helpers: a toast whose length is picked from a millisecond hint, and the screen width
 * in pixels from display metrics.
 */
package com.brilevio.weistore.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示与屏幕工具类
 */
public class RemindUtils {

	/**
	 * 弹出提示
	 * 
	 * @param duration
	 *            显示时长（毫秒），超过 2000 用长提示，否则短提示
	 */
	public static void toast(Context context, String msg, int duration) {
		// For example, 2000 gives LENGTH_SHORT and 2001 gives LENGTH_LONG; the number only chooses
		// between the two system lengths.
		Toast.makeText(context, msg,
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
