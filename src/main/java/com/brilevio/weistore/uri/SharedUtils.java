/*
 * Persists one boolean under the key MODE_NAME in the SharedPreferences file FILE_NAME.
 * getWelcomeBoolean reads it and putWelcomeBoolean writes it, so both must keep using the same two
 * constants.
 */
package com.brilevio.weistore.uri;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtils {
	private static final String FILE_NAME = "WeiStore";
	private static final String MODE_NAME = "welcome";

	/**
	 * 获得第一次启动boolean状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getWelcomeBoolean(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// A key that has never been written reads as false, so the flag stays false until
		// putWelcomeBoolean has stored a value.
		return preferences.getBoolean(MODE_NAME, false);
	}

	/**
	 * 存入状态
	 * 
	 * @param context
	 */
	public static void putWelcomeBoolean(Context context, boolean isFirst) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(MODE_NAME, isFirst);
		// commit() writes synchronously and blocks until the value is saved.
		editor.commit();
	}

}
