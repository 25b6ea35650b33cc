/*
 * Plain holder for one category node: id, name, image and two child lists, so a single bean can
 * carry a whole category tree with each level's brands. The nested lists are the only structured
 * data and are stored by reference.
 */
package com.brilevio.weistore.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类：字段名即接口 JSON 的键（Gson 按名填充），cat_id 为下一级分类，brands 为该分类的品牌。
 * 经 Intent 传递，故可序列化。
 */
public class CatecoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String a_img;
	/**
	 * Start as empty lists, so the getters return null only after null has been set.
	 */
	private List<CatecoryBean> cat_id = new ArrayList<CatecoryBean>();
	private List<Brands> brands = new ArrayList<Brands>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getA_img() {
		return a_img;
	}

	public void setA_img(String a_img) {
		this.a_img = a_img;
	}

	public List<CatecoryBean> getCat_id() {
		return cat_id;
	}

	public void setCat_id(List<CatecoryBean> cat_id) {
		this.cat_id = cat_id;
	}

	public List<Brands> getBrands() {
		return brands;
	}

	public void setBrands(List<Brands> brands) {
		this.brands = brands;
	}
}
