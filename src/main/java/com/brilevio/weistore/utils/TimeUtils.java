/*
 * Formats a millisecond epoch timestamp passed as text, using the device's default time zone.
 */
package com.brilevio.weistore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {

	/**
	 * 毫秒时间戳转为 "yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param time
	 *            毫秒时间戳
	 */
	public static String getTime(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Long.parseLong throws NumberFormatException for null, empty or non-numeric input.
		return format.format(new Date(Long.parseLong(time)));
	}
}
