/*
 * Lists new-user coupons and lets the user claim one. onCreate binds views and starts a worker
 * thread that downloads the coupon list, then posts message 1 on success or 2 on any exception to
 * loginHandler, which sets the list adapter or shows a failure toast. lingqu claims a coupon by
 * id: without a stored user id it opens PhoneLogin, otherwise it sends a GET through the shared
 * xUtils client and toasts the server's message.
 */
package com.brilevio.weistore.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.MyNewsYouHuiQuanAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewsYouHuiQuanActivity extends Activity implements View.OnClickListener {

	ListView lv_yhq;
	LinearLayout ll_back_new_yhq;
	/**
	 * Written by the worker thread and read by loginHandler only after message 1 is posted.
	 */
	ArrayList<HashMap<String, String>> getContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_yhq);
		// Views must be found before the click listener is set on ll_back_new_yhq.
		initial();
		ll_back_new_yhq.setOnClickListener(this);
		Thread thread = new Thread(new DownLoadThread());
		thread.start();
	}

	private void initial() {
		lv_yhq = (ListView) findViewById(R.id.lv_yhq);
		ll_back_new_yhq = (LinearLayout) findViewById(R.id.ll_back_new_yhq);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_new_yhq:
			finish();
			break;
		}

	}

	public class DownLoadThread implements Runnable {

		@Override
		public void run() {

			try {

				JSONObject jsonOject = JsonUtils
						.strToJson(DownLoadUtils
								.connectService(Path
										.home_xinrenzhuanxiangyouhunquan()));

				getContent = new ArrayList<HashMap<String, String>>();

				// There is no empty check here. An empty array gives an empty list, and the
				// handler then sets no adapter. A missing "content" key throws, and message 2
				// tells the user.
				getContent = JsonUtils.jsonAryToListMap(jsonOject
						.getJSONArray("content"));
				loginHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
				loginHandler.sendEmptyMessage(2);
			}
		}
	}

	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An empty list sets no adapter, so the list view stays blank with no message.
				if (getContent != null && getContent.size() > 0) {
					MyNewsYouHuiQuanAdapter myNewsYouHuiQuanAdapter = new MyNewsYouHuiQuanAdapter(
							NewsYouHuiQuanActivity.this,
							NewsYouHuiQuanActivity.this, getContent);
					lv_yhq.setAdapter(myNewsYouHuiQuanAdapter);
				}
				break;
			case 2:
				Toast.makeText(NewsYouHuiQuanActivity.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * An empty stored user id is treated as not logged in: the user is sent to PhoneLogin and no
	 * claim request is made.
	 */
	public void lingqu(String yhq_ID) {
		if (MyApplication.getAccount_user_id().equals("")) {
			Intent intent = new Intent(NewsYouHuiQuanActivity.this,
					PhoneLogin.class);
			NewsYouHuiQuanActivity.this.startActivity(intent);
		} else {
			// The claim URL is built from the coupon id and the current user id.
			String validateUrl = Path.home_xinrenzhuanxiangyouhunquan_lingqu(
					yhq_ID, MyApplication.getAccount_user_id());
			MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, validateUrl,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {

							Toast.makeText(NewsYouHuiQuanActivity.this,
									"获取服务器数据失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String json = arg0.result;
							try {
								new JSONObject(json);
								JSONObject obj = new JSONObject(json);
								// Codes 1 to 4 each toast the server message; any other code shows
								// nothing, and a reply missing error or message, or failing to
								// parse, is only printed.
								int error = obj.getInt("error");// 成功失败码
								String message = obj.getString("message");// 提示信息
								if (error == 1) {
									Toast.makeText(NewsYouHuiQuanActivity.this,
											message + "", Toast.LENGTH_SHORT)
											.show();
								} else if (error == 2) {
									Toast.makeText(NewsYouHuiQuanActivity.this,
											message, Toast.LENGTH_SHORT).show();
								} else if (error == 3) {
									Toast.makeText(NewsYouHuiQuanActivity.this,
											message, Toast.LENGTH_SHORT).show();
								} else if (error == 4) {
									Toast.makeText(NewsYouHuiQuanActivity.this,
											message, Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

}
