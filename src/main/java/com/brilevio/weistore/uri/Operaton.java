/*
 * Declares one login method that takes a module name, a user name and a password and returns a
 * String.
 */
package com.brilevio.weistore.uri;

public class Operaton {
	/**
	 * 
	 * @param op
	 *            模块名
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @return 返回信息
	 */
	public String login(String op, String username, String password) {
		return null;

	}
}
