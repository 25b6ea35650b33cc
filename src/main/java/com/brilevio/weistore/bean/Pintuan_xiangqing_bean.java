/*
 * Holds twelve private String fields, each with a getter and a setter that store and return the
 * value unchanged; nothing is checked or converted. An instance can be built empty and filled
 * through setters, or in one step with the twelve-argument constructor.
 */
package com.brilevio.weistore.bean;

public class Pintuan_xiangqing_bean {

	private String goods_name;
	private String goods_brief;
	/**
	 * Reached as getMarket_pricre and setMarket_pricre, matching this field name exactly.
	 */
	private String market_pricre;
	private String lab_qgby;
	private String lab_zpbz;
	private String lab_qtth;
	private String lab_jkbs;
	private String goods_desc;
	
	/**
	 * shop_price_formated and team_price_formated are plain strings stored as given; the class
	 * does no formatting of its own.
	 */
	private String shop_price_formated;
	private String team_price_formated;
	/**
	 * Reached as getTean_num and setTean_num; the constructor's eleventh argument is stored here.
	 */
	private String tean_num;
	private String team_price;
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_brief() {
		return goods_brief;
	}
	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}
	public String getMarket_pricre() {
		return market_pricre;
	}
	public void setMarket_pricre(String market_pricre) {
		this.market_pricre = market_pricre;
	}
	public String getLab_qgby() {
		return lab_qgby;
	}
	public void setLab_qgby(String lab_qgby) {
		this.lab_qgby = lab_qgby;
	}
	public String getLab_zpbz() {
		return lab_zpbz;
	}
	public void setLab_zpbz(String lab_zpbz) {
		this.lab_zpbz = lab_zpbz;
	}
	public String getLab_qtth() {
		return lab_qtth;
	}
	public void setLab_qtth(String lab_qtth) {
		this.lab_qtth = lab_qtth;
	}
	public String getLab_jkbs() {
		return lab_jkbs;
	}
	public void setLab_jkbs(String lab_jkbs) {
		this.lab_jkbs = lab_jkbs;
	}
	public String getGoods_desc() {
		return goods_desc;
	}
	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}
	public String getShop_price_formated() {
		return shop_price_formated;
	}
	public void setShop_price_formated(String shop_price_formated) {
		this.shop_price_formated = shop_price_formated;
	}
	public String getTeam_price_formated() {
		return team_price_formated;
	}
	public void setTeam_price_formated(String team_price_formated) {
		this.team_price_formated = team_price_formated;
	}
	public String getTean_num() {
		return tean_num;
	}
	public void setTean_num(String tean_num) {
		this.tean_num = tean_num;
	}
	public String getTeam_price() {
		return team_price;
	}
	public void setTeam_price(String team_price) {
		this.team_price = team_price;
	}
	
	/**
	 * Arguments map one to one onto the fields in declaration order. All twelve are String, so
	 * swapping two still compiles but stores the values in the wrong fields.
	 */
	public Pintuan_xiangqing_bean(String goods_name, String goods_brief,
			String market_pricre, String lab_qgby, String lab_zpbz,
			String lab_qtth, String lab_jkbs, String goods_desc,
			String shop_price_formated, String team_price_formated,
			String tean_num, String team_price) {
		super();
		this.goods_name = goods_name;
		this.goods_brief = goods_brief;
		this.market_pricre = market_pricre;
		this.lab_qgby = lab_qgby;
		this.lab_zpbz = lab_zpbz;
		this.lab_qtth = lab_qtth;
		this.lab_jkbs = lab_jkbs;
		this.goods_desc = goods_desc;
		this.shop_price_formated = shop_price_formated;
		this.team_price_formated = team_price_formated;
		this.tean_num = tean_num;
		this.team_price = team_price;
	}
	/**
	 * Leaves all twelve fields null until the setters fill them.
	 */
	public Pintuan_xiangqing_bean() {
	}
	
	
}
