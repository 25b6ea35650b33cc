/*
 * Fetches the current user's info with a POST on creation and shows its surplus field as the
 * balance; the loading dialog covers the request and is closed on both outcomes.
 */
package com.brilevio.weistore.personalCenter.myWallet;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.base.BaseActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

import org.json.JSONObject;

/**
 * 我的账户：显示账户余额（用户信息 content.info.surplus）
 */
public class MyAccountActivity extends BaseActivity {

	@ViewInject(R.id.myzh_yue)
	private TextView myzh_yue;// 账户余额

	public MyAccountActivity() {
		super(R.layout.myaccount);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_tittle.setText("我的账户");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per creation; returning to the screen does not refresh the balance.
		getAccountInfo();
	}

	// 获取用户信息中的余额
	private void getAccountInfo() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		// Re-read from preferences on each call, and "" when no user is stored.
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, Path.myAccountInfo, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						loadingDialog.dismiss();
						Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadingDialog.dismiss();
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							// 1: content 为用户信息；0: content 为提示（登录失效）
							if (jo.getInt("error") == 1) {
								// A missing content, info or surplus level throws and is only
								// logged, leaving the balance text unchanged.
								String surplus = jo.getJSONObject("content").getJSONObject("info").getString("surplus");
								myzh_yue.setText(surplus);
							} else {
								RemindUtils.toast(context, jo.getString("content"), 2000);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
