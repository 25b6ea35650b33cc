/*
 * Holds public error and message strings plus one content record, whose dis field stays null until
 * something assigns a DisItem.
 */
package com.brilevio.weistore.bean;

public class CityBean {
	
	public String error;
	public String message;
	public ContentItem content;
	
	public class ContentItem{
		public String city_id;
		public String id;
		public String name;
		public String region_id;
		public String region_name;
		public String province_id;
		public DisItem dis = null;
		
		public class DisItem{
			public String parent_id;
			public String region_id;
			public String region_name;
		}
		
	}
}
