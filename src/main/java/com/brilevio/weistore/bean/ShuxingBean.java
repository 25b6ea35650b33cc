/*
 * Holds one goods attribute: a name, an id and the list of Tag choices shown for it.
 */
package com.brilevio.weistore.bean;

import com.brilevio.weistore.view.Tag;

import java.util.List;

/**
 * 商品规格属性：名称、属性类型 id 和可选值标签
 */
public class ShuxingBean {

	private String id;
	private String name;
	private List<Tag> mTags;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Tag> getmTags() {
		return mTags;
	}

	public void setmTags(List<Tag> mTags) {
		this.mTags = mTags;
	}
}
