/*
 * Sets up process-wide state once at startup: the shared HTTP client, the share API, the account
 * preferences, the image loader and the WeChat API registered with APP_ID. Other screens read and
 * write its public static fields to pass address choices, payment flags and order ids between
 * pages, so these values last as long as the process. The logged-in user id follows the
 * save_account_info preferences through a change listener and is also re-read on every
 * getAccount_user_id call.
 */
package com.brilevio.weistore.application;

import android.content.SharedPreferences;

import com.brilevio.weistore.utils.ApplicationUtils;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lidroid.xutils.HttpUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

/**
 * 应用入口（清单中的 android:name）：全局网络、登录用户、分享、微信支付和页面间传递的公共状态。
 */
public class MyApplication extends ApplicationUtils {

	/** 微信开放平台 AppID，须与服务器下单时返回的 appid 一致 */
	public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

	/** 登录用户 id（未登录为 ""），随 save_account_info 中的 user_id 更新 */
	public static String Account_user_id = "";
	/**
	 * Assigned in onCreate and null until then, which getAccount_user_id checks for.
	 */
	public static SharedPreferences sharedPreferences;
	public static UMShareAPI mShareAPI;
	/**
	 * Instance field, so callers reach it through getApplication(); onCreate registers it with
	 * APP_ID before anything uses it.
	 */
	public IWXAPI api;

	// 地址选择结果（省、市、区名称），mark=1 表示已选择
	public static String Address_Provice = "";
	public static String Address_City = "";
	public static String Address_District = "";
	public static int mark;

	// 微信支付流程标记
	public static int WX_pay_mark;
	public static int DZF_mark;
	public static int DZF_Detail_mark;
	public static int Jfdh_mark;
	public static String Order_id = "";
	public static String Order_sn = "";
	public static String Team_id = "";
	public static String GOOD_ID = "";
	public static String balance = "";
	public static String Systime = "";

	private static String carNum = "";
	private static int sex;
	private static boolean is_show;

	/** 登录、退出只写 save_account_info，这里跟着更新 Account_user_id（强引用，防止被回收） */
	private static final SharedPreferences.OnSharedPreferenceChangeListener accountListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// Runs for a change to any key in the file and simply re-reads user_id, which falls
			// back to "" once that key is removed.
			Account_user_id = prefs.getString("user_id", "");
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		httpUtils = new HttpUtils();
		mShareAPI = UMShareAPI.get(this);
		sharedPreferences = getSharedPreferences("save_account_info", MODE_PRIVATE);
		// Registered before the first read, so a change made right after startup cannot fall
		// between reading and listening.
		sharedPreferences.registerOnSharedPreferenceChangeListener(accountListener);
		Account_user_id = sharedPreferences.getString("user_id", "");
		ImageLoaderUtil.getInstance(this);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
	}

	/**
	 * 获取HttpUtils（全局唯一实例）
	 */
	public static HttpUtils getNetUtils() {
		return httpUtils;
	}

	/**
	 * 读取登录用户 id，未登录返回 ""
	 */
	public static String getAccount_user_id() {
		// Before onCreate the preferences are null, and the cached value, initially "", is
		// returned as is.
		if (sharedPreferences != null) {
			Account_user_id = sharedPreferences.getString("user_id", "");
		}
		return Account_user_id;
	}

	public static String getCarNum() {
		return carNum;
	}

	public static void setCarNum(String carNum) {
		MyApplication.carNum = carNum;
	}

	public static int getSex() {
		return sex;
	}

	public static void setSex(int sex) {
		MyApplication.sex = sex;
	}

	public static boolean isIs_show() {
		return is_show;
	}

	public static void setIs_show(boolean is_show) {
		MyApplication.is_show = is_show;
	}
}
