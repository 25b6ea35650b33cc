package com.brilevio.weistore.adapter;

/**
 * 数据下载回调
 */
public class DowmText {

	/**
	 * 下载到的 JSON 文本交给实现者
	 */
	public interface onGetJson {
		void getJson(String data);
	}
}
