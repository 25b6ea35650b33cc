/*
 * Sends GET requests through the shared HTTP client from ApplicationUtils.getNetUtils() and passes
 * the raw response text back to the caller's Handler as a Message. Each method takes a Message
 * from the Handler before sending, then the callback fills it in. On success, what is set to the
 * caller's code and obj to the response string. On failure, what is set to
 * ConstantUtils.ERROR_NETWORK. Nothing is parsed here, so the receiving Handler must interpret the
 * string itself and tell requests apart by the what value it passed in.
 */
package com.brilevio.weistore.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.brilevio.weistore.uri.Path;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 个人中心的
 */
public class NetUtils_PersonalCenter {

	// 常见疑问
	public static void problem(final Handler handler, final int what) {
		// The Message is obtained now and captured by the anonymous callback, so that whichever
		// callback runs fills in and sends this same instance.
		final Message message = handler.obtainMessage();
		RequestParams params = new RequestParams();
		// The URL is Path.BASE_SERVER with the op and act query values appended. The params object
		// is empty, so nothing else goes with the request.
		ApplicationUtils
				.getNetUtils()
				.send(HttpRequest.HttpMethod.GET,
				Path.BASE_SERVER
				+ "&op=ucenter"
				+ "&act=suggestion",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							Log.d("suggestion:", responseInfo.result);
							// The caller chooses the what code, so one Handler can serve several
							// requests and route each reply by that code.
							message.what = what;
							message.obj = result;
							handler.sendMessage(message);
						} catch (JSONException e) {
							// json语法错误
							e.printStackTrace();
							message.what = ConstantUtils.JSONPARSINGEXCEPTION;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 网络错误,网络不给力
						message.what = ConstantUtils.ERROR_NETWORK;
						// Setting obj to null on failure means the receiver never sees a leftover
						// result string under the ERROR_NETWORK code.
						message.obj = null;
						handler.sendMessage(message);
					}

				});
	}


	// 我的订单-全部
	public static void myOrderAll(String user_id, String page,
			final Handler handler, final int what) {
		final Message msg = handler.obtainMessage();
		// user_id and page are concatenated straight into the query string as given, and null is
		// passed instead of a RequestParams object. For example, user_id "7" and page "2" end the
		// URL with "&user_id=7&act=order_list&page=2".
		ApplicationUtils
				.getNetUtils()
				.send(HttpRequest.HttpMethod.GET,
						"https://shop.example/app/app.php?"+
						"op=ucenter&verify=YOUR_VERIFY_KEY"
								+ "&user_id=" + user_id
								+ "&act=order_list&page=" + page,
						null, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								Log.e("我的订单-全部：", result);
								msg.what = what;
								msg.obj = result;
								handler.sendMessage(msg);
							}

							// The callback's String parameter is named msg and hides the outer
							// Message msg. The failure path therefore takes a fresh Message from
							// the Handler, and that Message carries only the error code with no
							// obj.
							@Override
							public void onFailure(HttpException error,
									String msg) {
								// 网络错误,网络不给力
								Message msgTemp = handler.obtainMessage();
								msgTemp.what = ConstantUtils.ERROR_NETWORK;
								handler.sendMessage(msgTemp);
							}
						});

	}
	
	
	//账户设置-注册
	public static void register(String username, String password, String code,
			final Handler handler, final int what) {
		final Message message = handler.obtainMessage();
		RequestParams params = new RequestParams();
		// The three form fields are collected into RequestParams and handed to send together with
		// the register action URL.
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		params.addBodyParameter("code", code);
		ApplicationUtils
				.getNetUtils()
				.send(HttpRequest.HttpMethod.GET,
						"https://shop.example/app/app.php?" + "op=user&verify=YOUR_VERIFY_KEY"+

						"&act=register_act",params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									String result = responseInfo.result;
									Log.d("注册返回值:", responseInfo.result);
									message.what = what;
									message.obj = result;
									handler.sendMessage(message);
								} catch (JSONException e) {
									// json语法错误
									e.printStackTrace();
									message.what = ConstantUtils.JSONPARSINGEXCEPTION;
									handler.sendMessage(message);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// 网络错误,网络不给力
								message.what = ConstantUtils.ERROR_NETWORK;
								message.obj = null;
								handler.sendMessage(message);
							}

						});
	}
	
	
	//账户设置-登录
	public static void login(String username, String password,
			final Handler handler, final int what) {
		// Login follows the same flow as register but sends only username and password, and uses
		// the login_act action.
		final Message message = handler.obtainMessage();
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		ApplicationUtils
				.getNetUtils()
				.send(HttpRequest.HttpMethod.GET,
						"https://shop.example/app/app.php?" + "op=user&verify=YOUR_VERIFY_KEY"+

						"&act=login_act",params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									String result = responseInfo.result;
									Log.d("登录返回值:", responseInfo.result);
									message.what = what;
									message.obj = result;
									handler.sendMessage(message);
								} catch (JSONException e) {
									// json语法错误
									e.printStackTrace();
									message.what = ConstantUtils.JSONPARSINGEXCEPTION;
									handler.sendMessage(message);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// 网络错误,网络不给力
								message.what = ConstantUtils.ERROR_NETWORK;
								message.obj = null;
								handler.sendMessage(message);
							}

						});

	}

}
