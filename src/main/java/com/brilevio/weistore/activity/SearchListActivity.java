/*
 * Runs a keyword search against the server and shows the matching goods in a grid. The first
 * search uses the "key" intent extra. Later searches take the search box text, through either the
 * keyboard action or the search(View) handler, and both refuse empty text with a toast. Tapping a
 * cell opens DianPuPinTuanXiangQing for the goods_id at that position in goodlist.
 */
package com.brilevio.weistore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.SearchListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrilio.weimall.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchListActivity extends Activity{
	
	private TextView s_toptxt,tv_title;
	LinearLayout ll_back;
	Context c;
	private GridView searchgridlist;
	List<HashMap<String, String>> goodlist;//搜索结果商品数据
	String key;
	LoadingDialog loadingDialog;
	EditText et_search;
	// 搜索
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlist);
		s_toptxt = (TextView) findViewById(R.id.s_toptxt);
		tv_title = (TextView) findViewById(R.id.tv_tittle);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		et_search = (EditText) findViewById(R.id.s_et_search);
		tv_title.setText("搜索");
		c = this;
		loadingDialog = new LoadingDialog(c);
		searchgridlist = (GridView) findViewById(R.id.searchgridlist);
		key = getIntent().getStringExtra("key");//获取搜索关键字
		// The first search runs at once with the keyword passed in by the caller.
		getlistdata(key);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchgridlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(c, DianPuPinTuanXiangQing.class);
				i.putExtra("mark", 1);
				// The position indexes goodlist, the same list the current adapter was built from,
				// so a cell and its goods_id line up.
				i.putExtra("GID", goodlist.get(arg2).get("goods_id"));
				startActivity(i);
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				if (et_search.getText().toString().equals("")) {
					Toast.makeText(c, "请输入关键字", Toast.LENGTH_SHORT).show();
				}else{
					getlistdata(et_search.getText().toString());
				}
				// Returning false leaves the editor action unconsumed, so the default handling for
				// it still runs.
				return false;
			}
		});
	}
	/**
	 * Has the View-argument shape of an XML android:onClick handler and applies the same
	 * empty-text check as the keyboard action.
	 */
	public void search(View v){
		if (et_search.getText().toString().equals("")) {
			Toast.makeText(c, "请输入关键字", Toast.LENGTH_SHORT).show();
		}else{
			getlistdata(et_search.getText().toString());
		}
	}
	public void back(View v){
		finish();
	}
	//获取数据
	private void getlistdata(final String key) {
		loadingDialog.show();
		// The one-argument URLEncoder.encode uses the platform default charset, and spaces become
		// "+"; for example "a b" becomes "a+b".
		String url = Path.Search + URLEncoder.encode(key);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingDialog.dismiss();
				Toast.makeText(c, "加载数据失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Dismissed before parsing, so a reply that fails to parse still closes the dialog
				// and then falls silently into the empty catch.
				loadingDialog.dismiss();
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					// goodlist and the adapter are replaced when results exist. With zero results
					// the header updates and the grid loses its adapter, so no earlier item shows.
					if (js.getJSONArray("content").length()>0) {
						// Example: key "tea" with three results gives the header "有关tea的商品有3种".
						s_toptxt.setText("有关"+key+"的商品有"+js.getJSONArray("content").length()+"种");
						goodlist = JsonUtils.jsonAryToListMap(js.getJSONArray("content"));
						//adapter
						SearchListAdapter slAdapter = new SearchListAdapter(c, goodlist);
						searchgridlist.setAdapter(slAdapter);
					}else{
						s_toptxt.setText("有关"+key+"的商品有"+js.getJSONArray("content").length()+"种");
						searchgridlist.setAdapter(null);
					}
				} catch (Exception e) {
					
				}
			}
		});
	}
}
