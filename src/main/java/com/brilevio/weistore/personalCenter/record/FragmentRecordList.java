/*
 * Each subclass only names a status; this class inflates the layout, injects its views and, once
 * the activity exists, posts the user id and that status to the lucky draw record request. The
 * JSON reply is flattened into one string map per order, which feeds a
 * LuckyDrawRecordrListAdapter, and the empty-state text replaces the list when nothing was read.
 * Loading happens once per onActivityCreated.
 */
package com.brilevio.weistore.personalCenter.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.LuckyDrawRecordrListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录页（RecordActivity）各标签共用的列表：当前用户的抽奖记录，按 composite_status 筛选。
 */
public abstract class FragmentRecordList extends Fragment {

	@ViewInject(R.id.listview)
	private ListView lv;
	@ViewInject(R.id.none)
	private TextView none;
	private LoadingDialog dialog;

	/** 本标签的 composite_status：""全部，"100"进行中，"102"已结束 */
	protected abstract String compositeStatus();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.indiana_record, container, false);
		// Injection must happen here, before onActivityCreated and the callback use lv and none.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dialog = new LoadingDialog(getActivity());
		getdata();
	}

	private void getdata() {
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		// The subclass value is sent as is, so "" still sends the parameter.
		params.addBodyParameter("composite_status", compositeStatus());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, Path.LuckyDrawRecord, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						Toast.makeText(getActivity(), "获取服务器数据失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
						try {
							JSONObject js = new JSONObject(arg0.result);
							// error 0 带 orders；1 为没有记录
							JSONArray ja = js.getInt("error") == 0 ? js.getJSONArray("orders") : new JSONArray();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jn = ja.getJSONObject(i);
								HashMap<String, String> hashMap = new HashMap<String, String>();
								for (String key : new String[] { "order_id", "order_sn", "suppliers_name", "supp_logo",
										"luckdraw_id", "is_luckdraw", "title", "luck_status", "start" }) {
									// jn.get throws on a missing key, which ends the loop through
									// the catch; orders read before that still show.
									hashMap.put(key, jn.get(key).toString());
								}
								// 只显示第一件商品
								JSONArray goodsarray = jn.getJSONArray("goods_list");
								// With an empty goods_list the map has no goods_name or
								// goods_thumb entries.
								if (goodsarray.length() > 0) {
									hashMap.put("goods_name", goodsarray.getJSONObject(0).get("goods_name").toString());
									hashMap.put("goods_thumb", goodsarray.getJSONObject(0).get("goods_thumb").toString());
								}
								getDownLoad.add(hashMap);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached after a parse failure too, so the screen always ends up showing
						// either the list or the empty text.
						lv.setAdapter(new LuckyDrawRecordrListAdapter(getActivity(), getDownLoad));
						none.setVisibility(getDownLoad.isEmpty() ? View.VISIBLE : View.GONE);
						lv.setVisibility(getDownLoad.isEmpty() ? View.GONE : View.VISIBLE);
					}
				});
	}
}
