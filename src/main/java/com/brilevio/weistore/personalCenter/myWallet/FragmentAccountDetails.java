/*
 * Wallet tab that lists account entries: once the activity exists it shows a loading dialog and
 * requests the user's account detail. On success the "account_log" array becomes the list's rows.
 * The reply's surplus_amount and dist_amount are written into MyWalletActivity's static tv_account
 * and yongjin views, so this fragment also refreshes the balance header. An empty log swaps the
 * list for the none text.
 */
package com.brilevio.weistore.personalCenter.myWallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.personalcenter.MyWalletActivity;
import com.brilevio.weistore.adapter.MyWalletAccountDetailAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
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

public class FragmentAccountDetails extends Fragment {
	private LoadingDialog dialog;
	ArrayList<HashMap<String, String>> getDownLoad;
	@ViewInject(R.id.lv_account_detail)
	private ListView lv;
	@ViewInject(R.id.none)
	private TextView none;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_my_wallet_account_details, container, false);
		// Injecting against the inflated view, not the activity, makes the lookups search this
		// fragment's own layout.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here, where getActivity() is attached, and before getdata, which shows it.
		dialog = new LoadingDialog(getActivity());
		getdata();
	}

	private void getdata() {
		dialog.show();
		String url = Path.getAccountDetail(MyApplication.Account_user_id);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Dismissed before the attachment check, so the dialog closes even when
						// the fragment has left its activity.
						dialog.dismiss();
						if (getActivity() == null) {
							return;// 页面已关闭（不再依附于Activity）时不提示
						}
						Toast.makeText(getActivity(), "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String json = responseInfo.result;
						try {
							JSONObject jsonOject = new JSONObject(json);
							getDownLoad = new ArrayList<HashMap<String, String>>();
							getDownLoad = JsonUtils.jsonAryToListMap(jsonOject
									.getJSONArray("account_log"));

							// getString throws if surplus_amount or dist_amount is absent, and the
							// catch then skips the list update below. These lines also need
							// MyWalletActivity's views to be set.
							MyWalletActivity.tv_account.setText(jsonOject
									.getString("surplus_amount"));
							MyWalletActivity.yongjin.setText(jsonOject
									.getString("dist_amount"));

							if (jsonOject.getJSONArray("account_log").length() > 0) {
								none.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);
								MyWalletAccountDetailAdapter accountDetailslists = new MyWalletAccountDetailAdapter(
										getActivity(), getDownLoad);
								lv.setAdapter(accountDetailslists);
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
