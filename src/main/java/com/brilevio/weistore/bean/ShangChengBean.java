/*
 * Holds one goods entry as ten private String fields plus two lists, of
 * Shangcheng_xingqing_topBean and Shangcheng_xingqing_Bean, all behind plain getters and setters.
 * An instance can be built empty or with every field at once through the twelve-argument
 * constructor. toString renders the ten strings as text.
 */
package com.brilevio.weistore.bean;

import java.util.ArrayList;

public class ShangChengBean {
	private String goods_name;
	private String goods_brief;
	private String market_price;
	private String shop_price;
	private String goods_thumb;
	private String goods_img;
	private String team_num;
	private String team_price;
	private String team_discount;
	private String little_img;
	/**
	 * Lists are held by reference: the setters and the constructor keep the caller's list, and
	 * getTop and getXingqing return that same object. Edits made on either side are therefore
	 * shared.
	 */
	private ArrayList<Shangcheng_xingqing_topBean> top;
	private ArrayList<Shangcheng_xingqing_Bean> xingqing;
	
	
	
	
	public ArrayList<Shangcheng_xingqing_topBean> getTop() {
		return top;
	}
	public void setTop(ArrayList<Shangcheng_xingqing_topBean> top) {
		this.top = top;
	}
	public ArrayList<Shangcheng_xingqing_Bean> getXingqing() {
		return xingqing;
	}
	public void setXingqing(ArrayList<Shangcheng_xingqing_Bean> xingqing) {
		this.xingqing = xingqing;
	}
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
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getShop_price() {
		return shop_price;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
	public String getGoods_img() {
		return goods_img;
	}
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}
	public String getTeam_num() {
		return team_num;
	}
	public void setTeam_num(String team_num) {
		this.team_num = team_num;
	}
	public String getTeam_price() {
		return team_price;
	}
	public void setTeam_price(String team_price) {
		this.team_price = team_price;
	}
	public String getTeam_discount() {
		return team_discount;
	}
	public void setTeam_discount(String team_discount) {
		this.team_discount = team_discount;
	}
	public String getLittle_img() {
		return little_img;
	}
	public void setLittle_img(String little_img) {
		this.little_img = little_img;
	}
	/**
	 * Prints the ten String fields in declaration order as name=value pairs; top and xingqing are
	 * not included, and a null field prints as null.
	 */
	@Override
	public String toString() {
		return "ShangChengBean [goods_name=" + goods_name + ", goods_brief="
				+ goods_brief + ", market_price=" + market_price
				+ ", shop_price=" + shop_price + ", goods_thumb=" + goods_thumb
				+ ", goods_img=" + goods_img + ", team_num=" + team_num
				+ ", team_price=" + team_price + ", team_discount="
				+ team_discount + ", little_img=" + little_img + "]";
	}
	/**
	 * Parameters follow field declaration order, with the two lists last. The first ten are all
	 * String, so passing them in another order still compiles.
	 */
	public ShangChengBean(String goods_name, String goods_brief,
			String market_price, String shop_price, String goods_thumb,
			String goods_img, String team_num, String team_price,
			String team_discount, String little_img,ArrayList<Shangcheng_xingqing_topBean> top,ArrayList<Shangcheng_xingqing_Bean> xingqing) {
		super();
		this.goods_name = goods_name;
		this.goods_brief = goods_brief;
		this.market_price = market_price;
		this.shop_price = shop_price;
		this.goods_thumb = goods_thumb;
		this.goods_img = goods_img;
		this.team_num = team_num;
		this.team_price = team_price;
		this.team_discount = team_discount;
		this.little_img = little_img;
		this.top=top;
		this.xingqing=xingqing;
	}
	/**
	 * Leaves every field null, including both lists, so getTop and getXingqing return null until
	 * set.
	 */
	public ShangChengBean() {
	}
	
	
}
