/*
 * Holds an int error, a message and a list of static ContentEntity records of four strings.
 */
package com.brilevio.weistore.bean;

import java.util.List;

public class HomeShopbean {
	

	public int error;
	public String message;
	public List<ContentEntity> content;
	
	public static class ContentEntity {
		public String pid;
		public String id;
		public String name;
		public String num;
	}
}
