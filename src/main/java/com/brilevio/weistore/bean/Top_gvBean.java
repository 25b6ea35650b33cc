/*
 * Carries a single name string, exposed through a getter only.
 */
package com.brilevio.weistore.bean;

public class Top_gvBean {

	private String name;

	public String getName() {
		return name;
	}
}
