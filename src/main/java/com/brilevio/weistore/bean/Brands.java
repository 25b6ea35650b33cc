/*
 * Plain string holder for a brand's id, logo and name, filled through setters.
 */
package com.brilevio.weistore.bean;

import java.io.Serializable;

/**
 * 分类下的品牌（随 CatecoryBean 经 Intent 传递）
 */
public class Brands implements Serializable {

	/**
	 * Fixed so a serialized brand still reads back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String brand_id;
	private String brand_logo;
	private String brand_name;

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_logo() {
		return brand_logo;
	}

	public void setBrand_logo(String brand_logo) {
		this.brand_logo = brand_logo;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
}
