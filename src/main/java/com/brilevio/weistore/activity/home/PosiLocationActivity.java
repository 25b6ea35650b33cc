/*
 * Shows a two-level region picker in one list, provinces first and then the cities of the tapped
 * province. Both levels load through getdata. A successful load swaps the adapter and sets type
 * together, so the click handler always knows which level the rows belong to. Tapping a city
 * returns its name to the caller and closes the screen.
 */
package com.brilevio.weistore.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brilevio.weistore.activity.base.BaseActivity;
import com.brilevio.weistore.adapter.AddressProviceAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选择城市：先选省，再选市；选中的城市名以 lngCityName 返回首页（resultCode 99）。
 */
public class PosiLocationActivity extends BaseActivity {

	@ViewInject(R.id.lv_city)
	private ListView lv_city;

	/** 当前列表：type "1" 省份，"2" 某省的城市 */
	private String type;
	/**
	 * Rows of the list now shown, replaced whole on each successful load; the click handler reads
	 * them by the adapter position.
	 */
	private ArrayList<HashMap<String, String>> getDownLoad;

	public PosiLocationActivity() {
		super(R.layout.activity_selectcity);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_tittle.setText("选择城市");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler branches on type, not on the row, because province and city rows share the
		// same region_name and region_id keys.
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> row = getDownLoad.get(position);
				// If a city load fails or returns no data, type stays "1" and the province list
				// stays on screen, so a tap asks for cities again.
				if (type.equals("1")) {
					// The title switches to the province name at once, before the city list
					// arrives.
					tv_tittle.setText(row.get("region_name"));
					getdata("2", row.get("region_id"));
				} else {
					Intent intent = new Intent();
					intent.putExtra("lngCityName", row.get("region_name"));
					setResult(99, intent);
					finish();
				}
			}
		});
		// Starts at the province level; the id for this level is always "1".
		getdata("1", "1");
	}

	// 地区列表：type 1 省份（id 1），type 2 城市（id 省份）
	private void getdata(final String listType, String id) {
		// The dialog is dismissed in both callbacks. A parse exception after dismissal only prints
		// a stack trace and leaves the list unchanged.
		loadingDialog.show();
		String url = Path.getAddressProvice(listType, id, MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingDialog.dismiss();
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				try {
					JSONObject js = new JSONObject(responseInfo.result);
					// "0" 有数据，"1" 无数据
					if (js.getString("error").equals("0")) {
						// type is set only here, in step with the new adapter, so an earlier tap
						// still sees the level it tapped on.
						type = listType;
						getDownLoad = JsonUtils.jsonAryToListMap(js.getJSONArray("list"));
						lv_city.setAdapter(new AddressProviceAdapter(context, getDownLoad));
					} else {
						RemindUtils.toast(context, "无数据", 2000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
