/*
 * Shows one brand's header and its goods in a grid. onCreate binds the views, reads the brand id
 * from the "pid" extra and calls getlistdata. getlistdata shows the loading dialog and sends a GET
 * request through the shared net utils. The callback dismisses the dialog and fills the name, logo
 * and description from "brand_info". It then either sets a SearchListAdapter over the parsed goods
 * or hides the grid and shows nonetxt. goodlist is shared state: the response replaces it, and the
 * grid's click listener reads goods_id from it to open DianPuPinTuanXiangQing.
 */
package com.brilevio.weistore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.SearchListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrilio.weimall.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BrandsListActivity extends Activity{
	LinearLayout  ll_back;
	EditText et_search;
	Context c;
	private  TextView tv_title;
	private  TextView  pp_name;
	private  TextView  pp_miaoshu;
	ImageView   pinpai_logo;
	private GridView pinpaigridlist;
	/**
	 * Each successful response replaces this list as a whole. The item click listener looks up the
	 * tapped position in whatever list this field holds at click time, which is the list the
	 * current adapter was built from.
	 */
	private List<HashMap<String, String>> goodlist=new ArrayList<HashMap<String,String>>();
	private TextView nonetxt;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brandslist);
		pinpai_logo=(ImageView) findViewById(R.id.pinpai_logo);
		pp_name=(TextView) findViewById(R.id.pp_name);
		pp_miaoshu=(TextView) findViewById(R.id.pp_miaoshu);
		tv_title=(TextView) findViewById(R.id.tv_tittle);
		nonetxt=(TextView) findViewById(R.id.nonetxt);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		et_search = (EditText) findViewById(R.id.s_et_search);//搜索text
		tv_title.setText("全部品牌");
		c=this;
		// Must be built before getlistdata below, since that method shows it at once.
		loadingDialog = new LoadingDialog(c);
		pinpaigridlist=(GridView) findViewById(R.id.pinpaigridlist);
		// The id is appended to Path.BrandsList URL-encoded. A missing extra is null, which becomes
		// the text "null" in the URL.
		key=getIntent().getStringExtra("pid");
		getlistdata(key);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}
		});
		pinpaigridlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent(c, DianPuPinTuanXiangQing.class);//跳转商品详情
				// The position indexes goodlist, which matches the adapter's rows because both
				// come from the same parsed list. buy_num is always the fixed text "111".
				intent.putExtra("GID",goodlist.get(position).get("goods_id"));
				intent.putExtra("buy_num","111");
				startActivity(intent);
			}
		});
		
	}
	private String key;
	 public void back(View v) {
	        finish();
	    }
	 private  LoadingDialog loadingDialog;
	/** 
	 * 品牌商品列表接口
	 * @param key 品牌id
	 */
	private  void  getlistdata(String key){
		// Shown on every call and dismissed in both callbacks, so a request leaves no dialog open
		// whether it fails or succeeds.
		loadingDialog.show();
		String url=Path.BrandsList+URLEncoder.encode(String.valueOf(key));
		 MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

	            @Override
	            public void onFailure(HttpException arg0, String arg1) {
	            	loadingDialog.dismiss();
	                Toast.makeText(c, "加载数据失败", Toast.LENGTH_SHORT).show();
	                return;
	            }

	            @Override
	            public void onSuccess(ResponseInfo<String> arg0) {
	            	// Dismissed first, before any parsing, so a JSON exception below still closes
	            	// the dialog.
	            	loadingDialog.dismiss();
	                final String json = arg0.result;
	                try {
						JSONObject js=new JSONObject(json);
						// The header is filled before "error" is checked, so it shows even when
						// there are no goods. A missing key throws, and the catch shows nonetxt.
						JSONObject jb=js.getJSONObject("brand_info");
						pp_name.setText(jb.getString("brand_name"));
						ImageLoaderUtil.getInstance(c).displayImage(jb.getString("brand_logo"), pinpai_logo);
						pp_miaoshu.setText(jb.getString("brand_desc"));
						// Only an "error" of 1 with a non-empty "content" array fills the grid. A
						// 1 with an empty array, any other value and a parse failure all end the
						// same way, with nonetxt shown and the grid gone.
						if(js.getInt("error")==1){
						 	if (js.getJSONArray("content").length() > 0) {
								// A new adapter is set on each success rather than updating the
								// old one, and goodlist is reassigned so clicks map to these rows.
								goodlist=JsonUtils.jsonAryToListMap(js.getJSONArray("content"));
								SearchListAdapter listAdapter=new SearchListAdapter(c, goodlist);
								pinpaigridlist.setAdapter(listAdapter);
							}else {
								nonetxt.setVisibility(View.VISIBLE);
								pinpaigridlist.setVisibility(View.GONE);
							}
		                }else {
							nonetxt.setVisibility(View.VISIBLE);
							pinpaigridlist.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						nonetxt.setVisibility(View.VISIBLE);
						pinpaigridlist.setVisibility(View.GONE);
					}
	            }
	        });
	}
}
