/*
 * Null-tolerant string helpers for display text and input checks.
 */
package com.brilevio.weistore.utils;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * null 或 "null" 转为 ""
	 */
	public static String escapeNull(String str) {
		if (str == null || str.equals("null")) {
			return "";
		}
		return str;
	}

	/**
	 * 字符串是否有内容
	 * 
	 * @param trim
	 *            是否先去掉首尾空白
	 */
	public static boolean valid(String str, boolean trim) {
		if (str == null) {
			return false;
		}
		// For example, "  " is invalid with trim true, and valid with trim false because its
		// length is 2.
		return (trim ? str.trim() : str).length() > 0;
	}
}
