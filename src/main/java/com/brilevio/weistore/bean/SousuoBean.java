/*
 * Holds fifteen private fields, fourteen Strings and an ArrayList of Sousuo_imgBean, each reached
 * through a getter and a setter that store and return the value unchanged. An instance can be
 * built empty and filled by setters, or through the fourteen-argument constructor. toString
 * renders the state as text.
 */
package com.brilevio.weistore.bean;

import java.util.ArrayList;

public class SousuoBean {
	private String shop_price;
	/**
	 * Held by reference: setImg and the constructor keep the caller's list, and getImg returns
	 * that same object.
	 */
	private ArrayList<Sousuo_imgBean> img;
	private String is_mall;
	private String is_team;
	private String goods_name;
	private String goods_brief;
	private String market_price;
	private String goods_thumb;
	private String team_num;
	private String goods_id;
	private String suppliers_id;
	private String suppliers_name;
	private String qq;
	/**
	 * Capitalised Supp_logo; setSupp_logo and the constructor assign it without this. because the
	 * parameter supp_logo differs only in case.
	 */
	private String Supp_logo;
	private String goods_desc;
	
	public String getShop_price() {
		return shop_price;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
	public ArrayList<Sousuo_imgBean> getImg() {
		return img;
	}
	public void setImg(ArrayList<Sousuo_imgBean> img) {
		this.img = img;
	}
	public String getIs_mall() {
		return is_mall;
	}
	public void setIs_mall(String is_mall) {
		this.is_mall = is_mall;
	}
	public String getIs_team() {
		return is_team;
	}
	
	
	/**
	 * Leaves every field null, img included, until setters fill them.
	 */
	public SousuoBean() {
		super();
	}
	/**
	 * Takes every field except shop_price, in declaration order starting at img, so shop_price
	 * stays null until setShop_price runs. Thirteen parameters are Strings, so misordered
	 * arguments still compile.
	 */
	public SousuoBean(ArrayList<Sousuo_imgBean> img, String is_mall,
			String is_team, String goods_name, String goods_brief,
			String market_price, String goods_thumb, String team_num,
			String goods_id, String suppliers_id, String suppliers_name,
			String qq, String supp_logo, String goods_desc) {
		super();
		this.img = img;
		this.is_mall = is_mall;
		this.is_team = is_team;
		this.goods_name = goods_name;
		this.goods_brief = goods_brief;
		this.market_price = market_price;
		this.goods_thumb = goods_thumb;
		this.team_num = team_num;
		this.goods_id = goods_id;
		this.suppliers_id = suppliers_id;
		this.suppliers_name = suppliers_name;
		this.qq = qq;
		Supp_logo = supp_logo;
		this.goods_desc = goods_desc;
	}
	public void setIs_team(String is_team) {
		this.is_team = is_team;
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
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
	public String getTeam_num() {
		return team_num;
	}
	public void setTeam_num(String team_num) {
		this.team_num = team_num;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getSuppliers_id() {
		return suppliers_id;
	}
	public void setSuppliers_id(String suppliers_id) {
		this.suppliers_id = suppliers_id;
	}
	public String getSuppliers_name() {
		return suppliers_name;
	}
	public void setSuppliers_name(String suppliers_name) {
		this.suppliers_name = suppliers_name;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	

	public String getSupp_logo() {
		return Supp_logo;
	}
	/**
	 * Prints img and the thirteen String fields declared after it, in that order, as name=value
	 * pairs. img goes through ArrayList.toString, which calls toString on each element. Any null
	 * field prints as null.
	 */
	@Override
	public String toString() {
		return "SousuoBean [img=" + img + ", is_mall=" + is_mall + ", is_team="
				+ is_team + ", goods_name=" + goods_name + ", goods_brief="
				+ goods_brief + ", market_price=" + market_price
				+ ", goods_thumb=" + goods_thumb + ", team_num=" + team_num
				+ ", goods_id=" + goods_id + ", suppliers_id=" + suppliers_id
				+ ", suppliers_name=" + suppliers_name + ", qq=" + qq
				+ ", Supp_logo=" + Supp_logo + ", goods_desc=" + goods_desc
				+ "]";
	}
	public void setSupp_logo(String supp_logo) {
		Supp_logo = supp_logo;
	}
	public String getGoods_desc() {
		return goods_desc;
	}
	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}
	
	
}
