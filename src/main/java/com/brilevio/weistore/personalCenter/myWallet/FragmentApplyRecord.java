/*
 * Wallet tab listing apply records that can be cancelled: getdata runs on every onResume and
 * requests the user's records. Like the account tab, it fills the list from "account_log" and
 * writes the balance fields into MyWalletActivity. cancle_dialog asks for confirmation, then
 * cancel_apply sends the cancel request, and a reply with error "0" reloads through getdata.
 * Views, dialogs and context are static, so every instance of the fragment shares them and the
 * last one to set them wins.
 */
package com.brilevio.weistore.personalCenter.myWallet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brilevio.weistore.activity.personalcenter.MyWalletActivity;
import com.brilevio.weistore.adapter.MyWalletApplyRecordAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.CustomDialog;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FragmentApplyRecord extends Fragment {
	private static LoadingDialog Loadingdialog;
	static ArrayList<HashMap<String, String>> getDownLoad;
	@ViewInject(R.id.lv_apply_record)
	private static ListView lv;
	@ViewInject(R.id.none)
	private static TextView none;

	static MyWalletApplyRecordAdapter applyrecordlists;

	/**
	 * Reassigned by each cancle_dialog call. The button listeners read it at click time, so they
	 * close the dialog shown most recently.
	 */
	private static CustomDialog dialog;
	/**
	 * Set in onActivityCreated, and the toasts in cancle_dialog and cancel_apply use it, so they
	 * rely on that step having run.
	 */
	static Context context;

	private static String strResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_wallet_apply_record,
				container, false);
		ViewUtils.inject(this, view);
		// Created here because onResume, which shows it through getdata, comes after onCreateView
		// in the fragment lifecycle.
		Loadingdialog = new LoadingDialog(getActivity());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume refreshes the records whenever the fragment comes back to the
		// foreground.
		getdata();
	}

	public void cancle_dialog(final String id) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定取消该申请吗？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The request is asynchronous, so the dialog closes at once without
						// waiting for the reply.
						cancel_apply(id);
						dialog.cancel();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						dialog.dismiss();
					}
				});
		dialog = builder.create();
		dialog.show();
		Log.e("点击-取消:", "点击");
	}

	private void cancel_apply(String ID) {
		String url = Path.getApplyRecordCancle(MyApplication.Account_user_id,
				ID);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;

						System.out.println("取消申请-请求网络:" + json);
						try {
							com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);

							String error = jsonObject.getString("error");

							Log.d("解析-error:", error);

							// For {"error":"0"} the success toast shows and the list reloads,
							// while "1" only shows the failure toast. Any other value, or a
							// missing key, ends without a toast.
							if (error.equals("1")) {
								RemindUtils.toast(context, "取消失败", 2000);
							} else if (error.equals("0")) {
								RemindUtils.toast(context, "取消成功", 2000);
								getdata();
							}
						} catch (Exception e) {
						}
					}
				});
	}

	private void getdata() {
		Loadingdialog.show();
		String url = Path.getApplyRecord(MyApplication.Account_user_id);
		// The list is reset before the request is sent, and onSuccess replaces it with the parsed
		// rows.
		getDownLoad = new ArrayList<HashMap<String, String>>();
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Loadingdialog.dismiss();
						if (getActivity() == null) {
							return;// 页面已关闭（不再依附于Activity）时不提示
						}
						Toast.makeText(getActivity(), "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Loadingdialog.dismiss();
						String json = responseInfo.result;
						try {
							JSONObject jsonOject = new JSONObject(json);
							getDownLoad = JsonUtils.jsonAryToListMap(jsonOject
									.getJSONArray("account_log"));

							MyWalletActivity.tv_account.setText(jsonOject
									.getString("surplus_amount"));
							MyWalletActivity.yongjin.setText(jsonOject
									.getString("dist_amount"));
							if (jsonOject.getJSONArray("account_log").length() > 0) {
								// The adapter receives this fragment as well as the context, which
								// gives it access to the public cancle_dialog.
								applyrecordlists = new MyWalletApplyRecordAdapter(
										FragmentApplyRecord.this, context,
										getDownLoad);
								lv.setAdapter(applyrecordlists);
								none.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);
							} else {
								none.setVisibility(View.VISIBLE);
								lv.setVisibility(View.GONE);
							}
						} catch (Exception e) {
						}
					}
				});
	}
}
