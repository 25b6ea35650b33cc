/*
 * Fragment that lists group-buy goods for the id given at construction, fetched for the current
 * user with the shared HTTP helper from MyApplication. getSeeMore is called from onCreateView; its
 * success callback fills getDownLoad and binds it to the list, or shows the empty view when the
 * content array is empty. Tapping a row opens the goods detail screen with mark 1 and that row's
 * goods_id and collect values. ListNotify refreshes the list once the adapter exists, and
 * addCollectGoods sends a favourite request and toasts according to the reply's error code.
 */
package com.brilevio.weistore.shopStreet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.adapter.MyHomeJigsawViewAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/*
 * 拼团
 */
@SuppressLint("ValidFragment")
public class FragmentHomeJigswView extends Fragment {

	private TextView textView1 = null;
	private ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> stores_info = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> getData = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> getDownLoad1 = new ArrayList<HashMap<String, String>>();

	private String titleId = null;
	/**
	 * Stays null until getSeeMore receives a non-empty content array; ListNotify depends on it
	 * having been set.
	 */
	private MyHomeJigsawViewAdapter showDianPuJieAll = null;
	private ListView showAll = null;
	private GridView gridview = null;
	LinearLayout com_null_exhibition = null;

	FragmentActivity context = null;

	/**
	 * 构造方法
	 * 
	 * @param titleId
	 */
	public FragmentHomeJigswView(String titleId) {
		this.titleId = titleId;
	}

	public static FragmentHomeJigswView instantiate(String content) {
		return new FragmentHomeJigswView(content);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_street_all,
				container, false);
		// 创建一个ListView
		showAll = (ListView) view.findViewById(R.id.show_shop_all_listview);
		gridview = (GridView) view.findViewById(R.id.show_shop_all_gridview);
		com_null_exhibition = (LinearLayout) view
				.findViewById(R.id.com_null_exhibition);
		context = getActivity();

		// The request is asynchronous, so onCreateView returns before the list is filled; the
		// views are switched later, inside the callback.
		getSeeMore();

		showAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				expressitemClick(position);
			}

			// 点击每一个item的跳转方法
			public void expressitemClick(int postion) {
				String collect = getDownLoad.get(postion).get("collect");
				// 进入商品详情页
				Intent intent = new Intent(getActivity(),
						DianPuPinTuanXiangQing.class);
				// The detail screen receives the row's goods_id, its collect value and mark 1; the
				// grid in FragmentHomeBoutiqueView opens the same screen with mark 0.
				intent.putExtra("GID", getDownLoad.get(postion).get("goods_id"));
				intent.putExtra("collect",
						getDownLoad.get(postion).get("collect"));
				intent.putExtra("mark", 1);
				startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * 获取数据动态方法
	 */
	public void getSeeMore() {
		// The URL takes the user id from the static Account_user_id field, while addCollectGoods
		// obtains it through getAccount_user_id().
		String validateUrl = Path.home_pintuan_chakangengduo(titleId,
				MyApplication.Account_user_id);
		Log.e("用户ID=======", "" + MyApplication.Account_user_id);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, validateUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						try {
							JSONObject jsonOject = JsonUtils.strToJson(json);
							getDownLoad1 = new ArrayList<HashMap<String, String>>();
							// A non-empty content array binds the list and shows it; "[]" shows
							// the empty view instead. With no content key, org.json's getJSONArray
							// throws, the empty catch swallows it, and the views stay unchanged.
							if (jsonOject.getJSONArray("content") != null
									&& !jsonOject.getJSONArray("content")
											.toString().equals("[]")) {
								getDownLoad = JsonUtils.jsonAryToListMap(jsonOject
										.getJSONArray("content"));
								// A new adapter is built for each successful reply, replacing the
								// one ListNotify refreshes.
								showDianPuJieAll = new MyHomeJigsawViewAdapter(getActivity(), getActivity(), getDownLoad);
								showAll.setAdapter(showDianPuJieAll);
								showAll.setVisibility(View.VISIBLE);
								gridview.setVisibility(View.GONE);
							} else {
								com_null_exhibition
										.setVisibility(View.VISIBLE);
								showAll.setVisibility(View.GONE);
								gridview.setVisibility(View.GONE);

							}
						} catch (Exception e) {

						}

					}
				});

	}

	/**
	 * 数据更新后 更新ListView
	 */
	public void ListNotify() {
		// Requires a prior non-empty reply, since the adapter is only created in getSeeMore's
		// callback; it only redraws from the adapter's current data and fetches nothing.
		showDianPuJieAll.notifyDataSetChanged();
	}

	/**
	 * 加入收藏方法
	 * 
	 * @param goods_id
	 */
	public void addCollectGoods(final String goods_id) {

		// The goods id and the current user id are both placed in the request URL.
		String validateUrl = Path.getAddShangPinShouCang(goods_id,
				MyApplication.getAccount_user_id());

		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, validateUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						Log.e("添加-------商品收藏:", json + "");
						try {
							com.alibaba.fastjson.JSONObject obj = JSON
									.parseObject(json);
							String message = obj.getString("message");
							String error = obj.getString("error");
							Log.e("error-------:", error + "");

							// Error "2" gets a fixed toast telling the user to cancel the
							// favourite from the personal centre, error "1" shows the server's own
							// message, and any other value shows nothing.
							if (error.equals("2")) {
								Log.e("error-------11111111111:", error + "");
								Toast.makeText(getActivity(),
										"请去个人中心取消商品收藏", 3000).show();
								Log.e("判断收藏的位置:", "32132132132");
							} else if (error.equals("1")) {
								Toast.makeText(getActivity(), "" + message,
										1000).show();
							}

							Log.e("添加---message----商品收藏:",
									message + "");
							Log.e("添加---error----商品收藏:",
									error + "");

						} catch (Exception e) {

						}
					}

				});
	}
}
