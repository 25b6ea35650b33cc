/*
 * Shows the logged-in user's distribution orders from one request made when the screen opens.
 * getdata sends an asynchronous GET to the commission-details URL template with #checked# fixed to
 * 1, and both callbacks dismiss the loading dialog. On error 0 the moneyList rows get a new
 * adapter and the list is shown; on error 1 the empty-data text is shown instead.
 */
package com.brilevio.weistore.personalCenter.myDistribution;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.MyDistributionOrderAdapter;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/** 我的分销 - 分销订单 */
public class DistributionOrder extends Activity 
{
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;//标题
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;//返回
	@ViewInject(R.id.list)
	private ListView list;
	@ViewInject(R.id.dis_none)
	private TextView none;//暂无数据
	
	/**
	 * Kept so the anonymous callback can show the failure toast.
	 */
	Context context;
	private LoadingDialog dialog;
	MyDistributionOrderAdapter myDistributionOrderlists;
	ArrayList<HashMap<String, String>> getDownLoad;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distribution_order);
		ViewUtils.inject(this);
		tv_tittle.setText("分销订单");
		
		context=this;
		// The request is sent before the loading dialog is created and shown. Both callbacks
		// dismiss it, so the response must arrive after onCreate finishes.
		getdata();
		dialog = new LoadingDialog(this);
		dialog.show();
	}
	
	@OnClick(R.id.ll_back)
	public void clickMethod(View v)
	{
		switch (v.getId()) 
		{
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void getdata()
	{
		// checked is fixed to "1", the same value the commission screen sends for its settled tab.
		String url = Path.myDistributionBrokerageDetails.replace("#checked#","1")
				.replace("#user_id#",MyApplication.Account_user_id);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				
				dialog.dismiss();
				String result = res.result;
				
				try {
					JSONObject js=new JSONObject(result);
					
					// Codes other than 0 and 1 change nothing on screen, and parse errors are
					// caught and ignored after the dialog is already dismissed.
					if (js.getInt("error") == 0)
					{
						none.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						getDownLoad= JsonUtils.jsonAryToListMap(js.getJSONArray("moneyList"));
						// Each successful response builds a new adapter around a fresh list
						// instead of updating an existing one.
						myDistributionOrderlists = new MyDistributionOrderAdapter(DistributionOrder.this,getDownLoad);
					    list.setAdapter(myDistributionOrderlists);
					    
					} else if(js.getInt("error") == 1)
					{
						Log.e("获取分销订单-全部-数据", "------1------无数据------");
						none.setVisibility(View.VISIBLE);
						list.setVisibility(View.GONE);
					}
				    
				}
					catch (Exception e) {
			}
			
			}
		});
		
	}

	
}
