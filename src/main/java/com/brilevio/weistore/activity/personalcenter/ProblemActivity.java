/*
 * Shows the common-questions screen and fills three title views with titles fetched from the
 * server. onCreate injects the views, builds the title array and starts the request, and the
 * result comes back to the handler as a message. The handler parses the JSON string and writes the
 * titles in order, or shows a toast on a network error. Of the clickable rows, only back reacts.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brilevio.weistore.utils.ConstantUtils;
import com.brilevio.weistore.utils.NetUtils_PersonalCenter;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

/**
 * 常见问题
 */
public class ProblemActivity extends Activity{
	
	
	@ViewInject(R.id.ll_back) private LinearLayout ll_back;
	@ViewInject(R.id.tv_title) private TextView tv_title;
	
	@ViewInject(R.id.ll_questiuon1) private LinearLayout ll_questiuon1;
	@ViewInject(R.id.ll_questiuon2) private LinearLayout ll_questiuon2;
	@ViewInject(R.id.ll_questiuon3) private LinearLayout ll_questiuon3;
	@ViewInject(R.id.tv_problen_title1) private TextView tv_problen_title1;
	@ViewInject(R.id.tv_problen_title2) private TextView tv_problen_title2;
	@ViewInject(R.id.tv_problen_title3) private TextView tv_problen_title3;
	
	private String json;
	
	
	/**
	 * Created on the main thread, so messages are handled there and may update views; a PROBLEM
	 * message carries the response body as a String in obj.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			//获取json数据
			case ConstantUtils.PROBLEM:
				json = (String) msg.obj;
				JsonParser jp = new JsonParser();
				JsonObject jo = jp.parse(json).getAsJsonObject();
				JsonArray jsonArray = jo.get("list").getAsJsonArray();
				// Titles are assigned by position: with five entries the first three are shown and
				// the rest dropped, and with two entries the third view keeps its layout text.
				int index = 0;
					for (JsonElement recordjsonObject : jsonArray) {
						JsonObject object= recordjsonObject.getAsJsonObject();
					object.get("article_id").getAsString();
				    String title = object.get("title").getAsString();
				    //把常见问题标题设置给对应的控件
				    if(index < problems.length){
				    problems[index].setText(title);
				    }
				    index++;
					
				}
				Log.d("解析-temp:",json);
				
				break;
				
			//网络中断
			case ConstantUtils.ERROR_NETWORK:
				RemindUtils.toast(getApplicationContext(), "网络错误", 2000);
				break;

			default:
				break;

			}
			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_problems);
		ViewUtils.inject(this);
		// 控件注入后再组装标题数组
		problems = new TextView[]{tv_problen_title1,tv_problen_title2,tv_problen_title3};
		
		//网络联网获取常见问题数据
		NetUtils_PersonalCenter.problem(handler, ConstantUtils.PROBLEM);
		
	}
	
	/**
	 * Assigned in onCreate before the request starts, so it is already set when the handler
	 * receives the response.
	 */
	private TextView[] problems;
	
	@OnClick({R.id.ll_back,R.id.ll_questiuon1,R.id.ll_questiuon2,R.id.ll_questiuon3})
	public void clickMethod(View view){
		
		switch (view.getId()) {
		case R.id.ll_back://返回个人中心
			finish();
			break;

		default:
			break;
		}
		
	}
	
	

}
