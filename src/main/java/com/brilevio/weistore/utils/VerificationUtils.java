/*
 * Stateless static helpers. Regex checks cover phone, ID card and bank card numbers, and
 * formatters cover timestamps, money amounts and period units. Each call compiles its own pattern
 * or formatter.
 */
package com.brilevio.weistore.utils;

import android.net.ParseException;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public class VerificationUtils {

	/**
	 * 判断是否是手机号
	 * 
	 * @param phoneNum
	 * @return
	 */
	public static boolean checkPhoneNumber(String phoneNum) {
		boolean isCorrect = false;
		if (!TextUtils.isEmpty(phoneNum)) {
			// Null or empty input returns false without running the regex. Otherwise matches()
			// must cover the whole string: 11 digits beginning with 1. For example, "13800000000"
			// passes and "23800000000" fails.
			String telRegex = "[1]\\d{10}";
			if (!TextUtils.isEmpty(phoneNum))
				isCorrect = phoneNum.matches(telRegex);// 匹配
		}
		return isCorrect;
	}

	/**
	 * 验证是否是手机号
	 * 
	 * @param phone
	 * @return boolean
	 */
	public static boolean verification(String phone) {
		// Needs 11 digits in all, with a second digit from the listed set, so "13912345678"
		// matches. Unlike checkPhoneNumber there is no empty check, and a null phone fails inside
		// matcher().
		String regEx = "^1[3|4|5|7|8]\\d{9}$";
		// 创建一个Pattern
		Pattern patt = Pattern.compile(regEx);
		// 创建一个Matcher
		Matcher matcher = patt.matcher(phone);
		return matcher.matches();
	}

	/**
	 * 验证身份证
	 * 
	 * @param IDcard
	 * @return boolean
	 */
	public static boolean isIDCard(String IDcard) {
		// Expects 18 characters: six digits not starting with 0, a year starting 1-9, a month of 0
		// plus any digit or 10-12, a day group, three digits, and a final digit or X.
		String regEx = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
		// 创建一个Pattern
		Pattern patt = Pattern.compile(regEx);
		// 创建一个Matcher
		Matcher matcher = patt.matcher(IDcard);
		return matcher.matches();
	}

	/**
	 * 验证银行卡
	 * 
	 * @param bankcard
	 * @return boolean
	 */
	public static boolean isBANKCard(String bankcard) {
		// Accepts exactly 16 or 19 digits. A length of 17 or 18 is rejected.
		String regEx = "^(\\d{16}|\\d{19})$";
		// 创建一个Pattern
		Pattern patt = Pattern.compile(regEx);
		// 创建一个Matcher
		Matcher matcher = patt.matcher(bankcard);
		return matcher.matches();
	}

	/**
	 * 时间戳转换时间
	 * 
	 * @param date
	 * @return String
	 */
	public static String dateFormat(String date) {
		// The string is read as a long and formatted as milliseconds since the epoch in the
		// device's default time zone. Non-numeric text throws NumberFormatException. For example,
		// "0" shows as 1970-01-01 00:00:00 when the zone is UTC.
		Long timestamp = new Long(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(timestamp);
	}

	/**
	 * 利润转换
	 * 
	 * @param money
	 * @return String
	 */
	public static String formatNum(double money) {
		// Groups by thousands and always shows two decimals: 1234567.5 becomes "1,234,567.50". The
		// pattern has no required integer digit, so 0.5 becomes ".50".
		DecimalFormat df = new DecimalFormat("###,###.00");
		return df.format(money);
	}

	/**
	 * 转换类型
	 * 
	 * @param date 1,2,3
	 * @return String
	 */
	public static String dateTerm(int date) {
		// 1, 2 and 3 map to the three unit strings. Any other value returns the empty string.
		String term = "";
		switch (date) {
		case 1:
			term = "天";

			break;
		case 2:
			term = "周";

			break;
		case 3:
			term = "个月";

			break;
		}

		return term;
	}

	/**
	 * 转小数点后面均为0方法
	 */
	public static String getNumKbNot(String number) throws ParseException {

		// The pattern has no fraction digits, so the value is rounded with DecimalFormat's default
		// half-even mode. "3.7" becomes "4" and "2.5" becomes "2". Text that is not a number
		// throws from parseDouble.
		DecimalFormat format = new DecimalFormat("######");
		return format.format(Double.parseDouble(number));
	}
}
