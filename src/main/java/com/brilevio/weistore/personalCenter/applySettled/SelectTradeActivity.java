/*
 * Lets the user pick a trade for the settlement form. onCreate starts a worker thread that fetches
 * the trade list, turns its content array into a list of maps and posts message 1. On the UI
 * thread, the Handler reads the error flag from the same reply: "1" shows a toast, and "0" fills
 * the ListView through a TradeAdapter that is also given this activity. getTrade returns the
 * chosen id and name under result code 10 and closes the screen.
 */
package com.brilevio.weistore.personalCenter.applySettled;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilevio.weistore.adapter.TradeAdapter;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 商家入驻 --  选择经营行业
 */
public class SelectTradeActivity extends Activity{
	
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	
	@ViewInject(R.id.lv_trade)  
	private ListView lv;
	
	private String strResult;
	/**
	 * Written by the worker thread and read by the Handler; stays null if parsing fails before
	 * assignment.
	 */
	ArrayList<HashMap<String, String>> getDownLoad;
	private String trade_children;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_trade);
		ViewUtils.inject(this);
		
		// 初始化标题
		tv_tittle.setText("请选择行业");
		

		// 下载行业数据
		Thread thread = new Thread(new DownLoadThread());
		// Runs once per opening of the screen; nothing retries a failed load.
		thread.start();
	}
	
	// 下载
    public class DownLoadThread implements Runnable {
		public void run() {
			try {
				strResult = "";
				// 1、下载数据
				String validateUrl = Path.getTrade();
				strResult = DownLoadUtils.connectService(validateUrl);
				// 2、解析数据 
				JSONObject jsonObject = JsonUtils.strToJson(strResult);
				// A reply without a content array throws here, which skips the message, so the
				// list stays empty with no toast.
				getDownLoad = JsonUtils.jsonAryToListMap(jsonObject.getJSONArray("content"));
				
					Handler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
    // 设置
  	Handler Handler = new Handler() {
  		@Override
  		public void handleMessage(Message msg) {
  			switch (msg.what) {
  			case 1:
  				// Parses strResult a second time to read the error flag; a value other than "0" or
  				// "1" leaves the screen unchanged.
  				String error = JSON.parseObject(strResult).getString("error");
  				Log.d("解析-error:",error);
  				//先判断是否有错误
				if(error.equals("1")){
					RemindUtils.toast(getApplicationContext(), "无信息", 2000);
					return;
				}else if(error.equals("0")){
					// Guards the case where the content array was converted to null.
					if (getDownLoad==null) {
						RemindUtils.toast(SelectTradeActivity.this, "没有行业数据哦",1000);
						}else{
							// 将内容加载listview
							TradeAdapter tradelists = new TradeAdapter(SelectTradeActivity.this,getDownLoad,SelectTradeActivity.this);
							lv.setAdapter(tradelists);
						}
				}
  				
  				break;
  			default:
  				break;
  					}
  				}
  			};

	/**
	 * 跳转
	 * @param trade_id 行业 id
	 * @param trade_name 行业名称
	 */
	public void getTrade(String trade_id,String trade_name){
		Intent intent = new Intent();  
		intent.putExtra("id", trade_id);
		intent.putExtra("name", trade_name);
        // Result code 10 is the value ApplySettledActivity.onActivityResult matches; the id fills
        // its hidden field and the name its visible one.
        setResult(10, intent);  
        finish();  	
	}
	
	@OnClick({ 
		R.id.ll_back
	})
	public void clickMethod(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	

}
