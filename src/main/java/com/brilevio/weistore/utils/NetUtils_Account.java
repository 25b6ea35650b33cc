/*
 * Sends account requests to URL_USER, each selected by an act parameter: phone check, verification
 * code, registration and login. Each method uses a fresh client from ApplicationUtils. It obtains
 * one Message from the caller's Handler before sending and fills it in the asynchronous callback.
 * On success, what is the caller's code and obj carries the response. On a runtime error inside
 * the success path, what becomes JSONPARSINGEXCEPTION. On a network failure, what becomes
 * ERROR_NETWORK with a null obj. The underscore variants put their values into the query string
 * instead of RequestParams.
 */
package com.brilevio.weistore.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class NetUtils_Account {

	/**
	 * 判断手机号码是否可用
	 * 
	 * @param username
	 *            手机号码
	 */
	public static void checkPhoneNumber(final String username, final Handler handler,
			final int what) {
		// Obtained before sending and captured by the callback, which sets what and obj and sends
		// it from whichever branch runs. Results reach the caller only through this Handler, never
		// as a return value.
		final Message message = handler.obtainMessage();
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		// URL_USER already carries a query string, so the act selector is appended with an
		// ampersand, while username travels in RequestParams.
		ApplicationUtils
				.getNetUtils()
				.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
						ApplicationUtils.URL_USER + "&act=get_password", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// responseInfo.result is the body as a String because the
									// callback is typed RequestCallBack<String>.
									String resultJson = responseInfo.result;
									Log.d("手机号码是否可用:", responseInfo.result);
									// Only the error field is forwarded in obj, unlike the other
									// methods, which pass the raw response. content is read only
									// for logging, and a missing field gives null from getString.
									JSONObject jsonObject = JSON.parseObject(resultJson);
									String error = jsonObject.getString("error");
									String content = jsonObject
											.getString("content");
									Log.d("解析-error:", String.valueOf(error));
									Log.d("解析—content:", String.valueOf(content));
									message.what = what;
									message.obj = error;
									handler.sendMessage(message);
								} catch (RuntimeException e) {
									e.printStackTrace();
									message.what = ConstantUtils.JSONPARSINGEXCEPTION;
									handler.sendMessage(message);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Clearing obj lets a handler treat ERROR_NETWORK with a null
								// payload as a failed request without inspecting the payload.
								message.what = ConstantUtils.ERROR_NETWORK;
								message.obj = null;
								handler.sendMessage(message);

							}
						});
	}

	/**
	 * 发送验证码
	 */
	public static void getVerifyCode(final String user_name,
			final Handler handler, final int what) {

		// Each call gets its own Message, so concurrent requests from the same Handler do not
		// overwrite each other's results.
		final Message message = handler.obtainMessage();
		RequestParams params = new RequestParams();
		// The phone number goes under the key user_name here, while the other requests use
		// username.
		params.addBodyParameter("user_name", user_name);
		ApplicationUtils
				.getNetUtils()
				.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
						ApplicationUtils.URL_USER + "&act=get_code", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.d("发送验证码是否成功:", responseInfo.result);
								try {
									String resultJson = responseInfo.result;
									Log.d("发送验证码-返回值:", responseInfo.result);
									message.what = what;
									// The response text is passed on unparsed; decoding the JSON
									// is left to the handler that receives this what code.
									message.obj = resultJson;
									handler.sendMessage(message);
								} catch (JSONException e) {
									e.printStackTrace();
									message.what = ConstantUtils.JSONPARSINGEXCEPTION;
									handler.sendMessage(message);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Log.e("访问失败", "访问失败");
								// A failed request to send the code is reported the same way as
								// any other network failure, with no detail from error or msg.
								message.what = ConstantUtils.ERROR_NETWORK;
								message.obj = null;
								handler.sendMessage(message);
							}
						});
	}

	/**
	 * 注册新用户
	 * 
	 * @param username
	 *            手机号码
	 * @param password
	 *            密码
	 * @param code
	 *            验证码
	 */
	public static void register(final String username, final String password,
			final String code, final Handler handler, final int what) {

		final Message message = handler.obtainMessage();
		// Carries the phone number, password and verification code as three separate parameters
		// for act=register_act.
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		params.addBodyParameter("code", code);
		ApplicationUtils
				.getNetUtils()
				.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
						ApplicationUtils.URL_USER + "&act=register_act", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									String resultJson = responseInfo.result;
									Log.d("注册返回值:", responseInfo.result);
									message.what = what;
									// On success the caller's own what code comes back with the
									// raw response, so the handler must parse the registration
									// result itself.
									message.obj = resultJson;
									handler.sendMessage(message);
								} catch (JSONException e) {
									e.printStackTrace();
									message.what = ConstantUtils.JSONPARSINGEXCEPTION;
									handler.sendMessage(message);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								message.what = ConstantUtils.ERROR_NETWORK;
								message.obj = null;
								handler.sendMessage(message);
							}
						});
	}

	/**
	 * 注册新用户
	 * 
	 * @param username
	 *            手机号码
	 * @param password
	 *            密码
	 * @param code
	 *            验证码
	 */
	public static void register_(final String username, final String password,
			final String code, final Handler handler, final int what) {

		final Message message = handler.obtainMessage();
		RequestParams params = new RequestParams();
		// The values are built into the URL, each passed through Uri.encode, and null is passed as
		// params. Encoding keeps characters such as & and = from splitting the query, so a
		// password a&b is sent as a%26b.
		ApplicationUtils
				.getNetUtils()
				.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
						ApplicationUtils.URL_USER + "&username=" + Uri.encode(username)
								+ "&password=" + Uri.encode(password) + "&code=" + Uri.encode(code)
								+ "&act=register_act", null,
						new RequestCallBack<String>() {

							// Success and failure are reported exactly as in register, so one
							// handler branch can serve both variants.
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									String resultJson = responseInfo.result;
									Log.d("注册返回值:", responseInfo.result);
									message.what = what;
									message.obj = resultJson;
									handler.sendMessage(message);
								} catch (JSONException e) {
									e.printStackTrace();
									message.what = ConstantUtils.JSONPARSINGEXCEPTION;
									handler.sendMessage(message);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								message.what = ConstantUtils.ERROR_NETWORK;
								message.obj = null;
								handler.sendMessage(message);
							}
						});
	}

	/**
	 * 用户登录
	 * 
	 * @param username
	 *            手机号码
	 * @param password
	 *            密码
	 */
	public static void login(String username, String password,
			final Handler handler, final int what) {

		final Message message = handler.obtainMessage();
		// Sends username and password as parameters for act=login_act. The caller's what code
		// returns with the raw response on success.
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		ApplicationUtils
				.getNetUtils()
				.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
						ApplicationUtils.URL_USER + "&act=login_act", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									String resultJson = responseInfo.result;
									Log.d("登录返回值:", responseInfo.result);
									message.what = what;
									message.obj = resultJson;
									handler.sendMessage(message);
								} catch (JSONException e) {
									e.printStackTrace();
									message.what = ConstantUtils.JSONPARSINGEXCEPTION;
									handler.sendMessage(message);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								message.what = ConstantUtils.ERROR_NETWORK;
								message.obj = null;
								handler.sendMessage(message);
							}
						});
	}

	/**
	 * 用户登录
	 * 
	 * @param username
	 *            手机号码
	 * @param password
	 *            密码
	 */
	public static void login_(String username, String password,
			final Handler handler, final int what) {

		final Message message = handler.obtainMessage();
		RequestParams params = new RequestParams();
		// Works like register_ but with only username and password encoded into the query,
		// followed by act=login_act.
		ApplicationUtils
				.getNetUtils()
				.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
						ApplicationUtils.URL_USER + "&username=" + Uri.encode(username)
								+ "&password=" + Uri.encode(password) + "&act=login_act",
						null, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									String resultJson = responseInfo.result;
									Log.d("登录返回值:", responseInfo.result);
									message.what = what;
									message.obj = resultJson;
									handler.sendMessage(message);
								} catch (JSONException e) {
									e.printStackTrace();
									message.what = ConstantUtils.JSONPARSINGEXCEPTION;
									handler.sendMessage(message);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A network failure yields ERROR_NETWORK with a null obj, the same
								// result login produces, so handlers need not know which variant
								// was used.
								message.what = ConstantUtils.ERROR_NETWORK;
								message.obj = null;
								handler.sendMessage(message);
							}
						});
	}
}
