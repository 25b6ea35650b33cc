/*
 * Collects the integer codes used as Message.what values and a page size. There are status codes
 * for load-more, refresh and errors, plus request identifiers for account actions.
 * NetUtils_Account replaces the caller's code with JSONPARSINGEXCEPTION or ERROR_NETWORK on
 * failure, so request codes must stay distinct from these.
 */
package com.brilevio.weistore.utils;

/**
 * 常量统一管理类
 */
public class ConstantUtils {

	public static final int DATALOADMORE=520;//数据加载更多的状态码
	
	/**
	 * 每次加载热购团的条数
	 */
	public static final int HOTLISTSPELLGROUPPAGERSIZE=15;
	/**
	 * JSON解析异常的状态码
	 */
	public static final int JSONPARSINGEXCEPTION=0;
	/**
	 * 数据刷新
	 */
	public static final int DATARREFRESH=510;
	/**
	 * 网络异常出错
	 */
	public static final int ERROR_NETWORK=505;
	
	/**
	 * 找不到数据异常
	 */
	public static final int ERROR_NODATA=500;		
	
	
	/**
	 * 检查手机号码是否可用
	 */
	public static final int CHECK_PHONENUMBER_ISENABLED=200;
	/**
	 * 获得注册账号的验证码
	 */
	public static final int GET_VERIFY_CODE_REGISTER=201;
	/**
	 * 注册
	 */
	public static final int REGISTER=202;
	/**
	 * 用户登录
	 */
	public static final int LOGIN=203;
	/**
	 * 问题反馈
	 */
	public static final int PROBLEM=210;
	/**
	 * 我的订单
	 */
	public static final int MYORDERALL=300;
	
}
