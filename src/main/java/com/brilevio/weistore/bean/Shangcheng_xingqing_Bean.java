/*
 * Holds seven private String fields with getters, setters and a toString that prints all seven as
 * name=value pairs. Goods_name is capitalised. Its setter and the constructor therefore assign it
 * without this., since the parameter goods_name differs only in case.
 */
package com.brilevio.weistore.bean;

public class Shangcheng_xingqing_Bean {
	private String qq;
	private String suppliers_id;
	private String supp_logo;
	private String suppliers_name;
	private String Goods_name;
	private String goods_brief;
	private String goods_desc;
	
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getSuppliers_id() {
		return suppliers_id;
	}
	public void setSuppliers_id(String suppliers_id) {
		this.suppliers_id = suppliers_id;
	}
	public String getSupp_logo() {
		return supp_logo;
	}
	public void setSupp_logo(String supp_logo) {
		this.supp_logo = supp_logo;
	}
	public String getSuppliers_name() {
		return suppliers_name;
	}
	public void setSuppliers_name(String suppliers_name) {
		this.suppliers_name = suppliers_name;
	}
	public String getGoods_name() {
		return Goods_name;
	}
	public void setGoods_name(String goods_name) {
		Goods_name = goods_name;
	}
	public String getGoods_brief() {
		return goods_brief;
	}
	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}
	public String getGoods_desc() {
		return goods_desc;
	}
	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}
	
	/**
	 * Takes seven String parameters in field declaration order; swapping two still compiles but
	 * stores the values in the wrong fields.
	 */
	public Shangcheng_xingqing_Bean(String qq, String suppliers_id,
			String supp_logo, String suppliers_name, String goods_name,
			String goods_brief, String goods_desc) {
		super();
		this.qq = qq;
		this.suppliers_id = suppliers_id;
		this.supp_logo = supp_logo;
		this.suppliers_name = suppliers_name;
		Goods_name = goods_name;
		this.goods_brief = goods_brief;
		this.goods_desc = goods_desc;
	}
	/**
	 * Leaves all seven fields null until setters fill them.
	 */
	public Shangcheng_xingqing_Bean() {
	}
	/**
	 * Concatenation turns any null field into the text null rather than throwing.
	 */
	@Override
	public String toString() {
		return "Shangcheng_xingqing_Bean [qq=" + qq + ", suppliers_id="
				+ suppliers_id + ", supp_logo=" + supp_logo
				+ ", suppliers_name=" + suppliers_name + ", Goods_name="
				+ Goods_name + ", goods_brief=" + goods_brief
				+ ", goods_desc=" + goods_desc + "]";
	}
	
	
}
