package com.brilevio.weistore.utils;

/**
 * 关闭页面广播
 */
public class ExitActivity {

	/** 支付结束后发出，收到的页面自行关闭 */
	public static final String FINISH_ACTIVITY = "com.brilevio.weistore.FINISH_ACTIVITY";
}
