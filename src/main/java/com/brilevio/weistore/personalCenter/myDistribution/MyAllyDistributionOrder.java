/*
 * Shows the distribution orders of one ally, whose id arrives as the "uid" extra. onCreate starts
 * a background thread that downloads the JSON and parses "moneyList" into getDownLoad, then sends
 * message 1. The Handler, on the main thread, dismisses the loading dialog and either shows the
 * empty-state text or binds the list. getDownLoad is written by the thread before the message is
 * sent and is read only in the Handler.
 */
package com.brilevio.weistore.personalCenter.myDistribution;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.adapter.MyDistributionOrderAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 查看我的盟友的分销订单
 */
public class MyAllyDistributionOrder extends Activity {
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	@ViewInject(R.id.list)
	private ListView list;

	private String strResult;
	Context context;
	ArrayList<HashMap<String, String>> getDownLoad;
	MyDistributionOrderAdapter myDistributionOrderlists;
	private String uid;
	private LoadingDialog dialog;
	@ViewInject(R.id.dis_none)
	private TextView none;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.distribution_order);
		ViewUtils.inject(this);
		tv_tittle.setText("分销订单");
		context = this;
		uid = getIntent().getStringExtra("uid");
		// 申请服务器获取数据
		Thread down = new Thread(new DownLoadThread());
		// The dialog is created right after the thread starts. The Handler's message is handled on
		// the main thread only after onCreate returns, so dialog exists by then.
		down.start();
		dialog = new LoadingDialog(this);
		dialog.show();
	}

	// 事件监听
	@OnClick({ R.id.ll_back})
	public void clickMethod(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the main looper
	 * and may touch views.
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				// Stays null when the download or parse failed before the assignment. An empty
				// "moneyList" still binds an empty adapter.
				if(getDownLoad == null){
					none.setVisibility(View.VISIBLE);
					list.setVisibility(View.GONE);
				}else{
					myDistributionOrderlists = new MyDistributionOrderAdapter(
					MyAllyDistributionOrder.this, getDownLoad);
					list.setAdapter(myDistributionOrderlists);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 从服务器获取分销订单的线程
	 */
	public class DownLoadThread implements Runnable {
		@Override
		public void run() {
			try {
				strResult = "";
				String url = Path.myAllyDistributionOrder.replace("#uid#", uid)
						.replace("#user_id#",
								MyApplication.getAccount_user_id());
				// A blocking network call, which is why it runs on this thread and not the main
				// one.
				strResult = DownLoadUtils.connectService(url);
				JSONObject jsonObject = JsonUtils.strToJson(strResult);
				// 获得ArrayList数据
				getDownLoad = JsonUtils.jsonAryToListMap(jsonObject
						.getJSONArray("moneyList"));
				// 通知主线程刷新列表
				Handler.sendEmptyMessage(1);

			} catch (Exception e) {
				// getDownLoad is left as it was, so on a first failure the Handler shows the
				// empty-state text.
				e.printStackTrace();
				// 出错时也关掉加载框，显示暂无数据
				Handler.sendEmptyMessage(1);
			}
		}
	}
}
