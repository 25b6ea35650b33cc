/*
 * Holds one goods entry as private String fields behind getters and setters, plus lists of
 * Pingtuan_xiangqing_topBean and Pintuan_xiangqing_bean objects. The lists are stored and returned
 * by reference. A caller that changes a list it passed in, or one it got back, changes the bean's
 * state too.
 */
package com.brilevio.weistore.bean;

import java.util.ArrayList;

public class PintuanShouyeBean {
	private String team_discount;
	private String team_num;
	private String little_img;
	private String goods_name;
	private String goods_brief;
	private String team_price;
	/**
	 * Capitalised field reached only through getGoods_id and setGoods_id; the setter assigns it
	 * without this. because the parameter name differs only in case.
	 */
	private String Goods_id;
	private ArrayList<Pingtuan_xiangqing_topBean> pintuan_top;
	private ArrayList<Pintuan_xiangqing_bean>pintuan_xiangq;
	
	
	
	
	
	public ArrayList<Pingtuan_xiangqing_topBean> getPintuan_top() {
		return pintuan_top;
	}
	public void setPintuan_top(ArrayList<Pingtuan_xiangqing_topBean> pintuan_top) {
		this.pintuan_top = pintuan_top;
	}
	public ArrayList<Pintuan_xiangqing_bean> getPintuan_xiangq() {
		return pintuan_xiangq;
	}
	public void setPintuan_xiangq(ArrayList<Pintuan_xiangqing_bean> pintuan_xiangq) {
		this.pintuan_xiangq = pintuan_xiangq;
	}
	
	
	
	public String getGoods_id() {
		return Goods_id;
	}
	public void setGoods_id(String goods_id) {
		Goods_id = goods_id;
	}
	public String getTeam_discount() {
		return team_discount;
	}
	public void setTeam_discount(String team_discount) {
		this.team_discount = team_discount;
	}
	public String getTeam_num() {
		return team_num;
	}
	public void setTeam_num(String team_num) {
		this.team_num = team_num;
	}
	public String getLittle_img() {
		return little_img;
	}
	public void setLittle_img(String little_img) {
		this.little_img = little_img;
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
	public String getTeam_price() {
		return team_price;
	}
	public void setTeam_price(String team_price) {
		this.team_price = team_price;
	}
	
	/**
	 * Sets the six summary strings only; Goods_id and both lists stay null until their setters
	 * run.
	 */
	public PintuanShouyeBean(String team_discount, String team_num,
			String little_img, String goods_name, String goods_brief,
			String team_price) {
		super();
		this.team_discount = team_discount;
		this.team_num = team_num;
		this.little_img = little_img;
		this.goods_name = goods_name;
		this.goods_brief = goods_brief;
		this.team_price = team_price;
	}
	/**
	 * Leaves every field null, so all values must come through the setters.
	 */
	public PintuanShouyeBean() {
	}
	
	
	
}
