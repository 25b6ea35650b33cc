/*
 * Holds an int error, a message and an ItemData array that stays null until assigned.
 */
package com.brilevio.weistore.bean;

public class HomeDataBean {
	public int error;
	public String message;
	public ItemData[] content = null;

	public class ItemData {
		public String image;
		public String name;
		public String code;
		public String height;
		public String url;
		public String content;
		public String width;
	}
}
