/*
 * Plain data holder. TagListView reads title and checked to build a TagView, then attaches the Tag
 * itself as the view's tag so the click callback receives it back.
 */
package com.brilevio.weistore.view;

/**
 * TagListView中的一个标签：序号id、文字title、是否选中checked和对应的规格值guigeid。
 */
public class Tag {

	private int id;
	private String title;
	private boolean checked;
	private String guigeid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getGuigeid() {
		return guigeid;
	}

	public void setGuigeid(String guigeid) {
		this.guigeid = guigeid;
	}
}
