/*
 * Loads one amount for the current account user with a GET request and shows it in a text view
 * that the user can mask as "****" or reveal. onActivityCreated starts the request, and its
 * success callback stores the amount in amouString. That callback picks the masked or revealed
 * display from a show flag held by MyApplication, so the choice carries over to later instances.
 * The click handler toggles that display and opens other activities from the layout's rows.
 */
package com.brilevio.weistore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevio.weistore.activity.TeamMainActivity;
import com.brilevio.weistore.activity.personalcenter.MyWalletActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.personalCenter.myDistribution.MyAlly;
import com.brilevio.weistore.personalCenter.myWallet.FragmentRechargeActivity;
import com.brilevio.weistore.personalCenter.myWallet.MyAccountActivity;
import com.brilevio.weistore.personalCenter.myWallet.WithdrawActivity;
import com.brilevio.weistore.uri.Path;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

public class FragmentShare_FuGui extends BaseFragment {

	@ViewInject(R.id.fanlimoney)
	TextView fanlimoney;

	@ViewInject(R.id.xianshi)
	ImageView xianshi;

	@ViewInject(R.id.linear_chongzhi)
	LinearLayout linear_chongzhi;

	@ViewInject(R.id.linear_tuandui)
	LinearLayout linear_tuandui;

	@ViewInject(R.id.linear_tixian)
	LinearLayout linear_tixian;
	
	@ViewInject(R.id.linear_message)
	LinearLayout linear_message;

	@ViewInject(R.id.linear_zhjilu)
	LinearLayout linear_zhjilu;

	@ViewInject(R.id.linear_zhanghu)
	LinearLayout linear_zhanghu;

	/**
	 * Holds the last amount from a successful response; it stays null before then, so revealing
	 * early shows the text "null".
	 */
	String amouString;
	public FragmentShare_FuGui() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ViewUtils.inject binds the @ViewInject fields and the @OnClick handler to this view, so
		// it must run before any field is used.
		View v = inflater.inflate(R.layout.fragment_fugui, null);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request starts here, after onCreateView has injected the views that the callback
		// writes to.
		getfenxiaodata();
	}

	private void getfenxiaodata() {
		String url = Path.myDistribution(MyApplication.getAccount_user_id());
		MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure only a toast is shown, and the text view keeps whatever it
						// showed before.
						Toast.makeText(mActivity, "获取服务器数据失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						try {
							JSONObject jsonObject=JSON.parseObject(json);
							// An error value of "1" marks success; any other value leaves the
							// views unchanged. If the key is missing, error is null and the
							// exception thrown below is swallowed by the empty catch.
							String error=jsonObject.getString("error");
							Log.d("解析-error:", error);
							if (error.equals("1")) {
								
								String checkedAmount=jsonObject.getString("checkedAmount");
								amouString=checkedAmount;
								fanlimoney.setText(checkedAmount);
								if (MyApplication.isIs_show()) {
									xianshi.setBackgroundResource(R.drawable.b1_xianshi);
									fanlimoney.setText(amouString+"");
								} else {
									xianshi.setBackgroundResource(R.drawable.b1_yingcang);
									fanlimoney.setText("****");
								}
							}
						} catch (Exception e) {
							
						}
					}
				});
	}

	@OnClick({R.id.xianshi,R.id.linear_message, R.id.linear_chongzhi, R.id.linear_tuandui,
			R.id.linear_tixian, R.id.linear_zhjilu, R.id.linear_zhanghu })
	public void clickMethod(View v) {
		switch (v.getId()) {
		case R.id.xianshi:
			// The toggle reads the displayed text, not the flag: when the text is "****" it shows
			// amouString and stores true, and otherwise it masks the amount and stores false.
			if (fanlimoney.getText().toString().equals("****")) {
				xianshi.setBackgroundResource(R.drawable.b1_xianshi);
				fanlimoney.setText(amouString+"");
				MyApplication.setIs_show(true);
			} else {
				xianshi.setBackgroundResource(R.drawable.b1_yingcang);
				fanlimoney.setText("****");
				MyApplication.setIs_show(false);
			}
			break;
		// Each remaining case opens one activity with a plain intent that carries no extras.
		case R.id.linear_tixian:
			startActivity(new Intent(getActivity(), WithdrawActivity.class));
			break;
		case R.id.linear_zhjilu:
			startActivity(new Intent(getActivity(), MyWalletActivity.class));
			break;
		case R.id.linear_tuandui:
			startActivity(new Intent(getActivity(), MyAlly.class));
			break;
		case R.id.linear_chongzhi:
			startActivity(new Intent(getActivity(), FragmentRechargeActivity.class));
			break;
		case R.id.linear_message:
			startActivity(new Intent(getActivity(), TeamMainActivity.class));
			break;
		case R.id.linear_zhanghu:
			startActivity(new Intent(getActivity(), MyAccountActivity.class));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * These overrides return null or do nothing, since the view is built in onCreateView instead.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public void refreshView() {

	}

	@Override
	public Object initData() {
		return null;
	}
}
