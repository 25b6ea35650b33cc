/*
 * Lets the user change their nickname. onCreate shows the current name from the "nick_name" extra.
 * The change button compares the edit box with that value and, if they differ, POSTs user_id and
 * uname to the server. When the reply's "error" is 0, the new name goes back to the caller with
 * result code 1. The page closes after any reply whose "error" reads as an integer, and stays open
 * if the reply cannot be read.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import org.json.JSONObject;

/**
 * 修改昵称页面
 */
public class ChangeNickNameActivity extends FragmentActivity {
	
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	
	@ViewInject(R.id.tv_nick_name)
	private EditText tv_nick_name;
	@ViewInject(R.id.tv_change)
	private TextView tv_change;
	Context context;
	private String nick_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_nick_name);
		ViewUtils.inject(this);
		tv_tittle.setText("修改昵称");
		context = ChangeNickNameActivity.this;
		
		// getStringExtra returns null when the extra is missing, and ToChangeNickName would then
		// throw on equals.
		nick_name = getIntent().getStringExtra("nick_name");
		tv_nick_name.setText(nick_name);
		
	}
	
	@OnClick({R.id.ll_back,R.id.tv_change})
	public void clickMethod(View view){
		switch (view.getId()) {
		case R.id.ll_back: 	//返回
			finish();
			break;
		case R.id.tv_change: //修改
			ToChangeNickName();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 发送修改请求
	 */
	private void ToChangeNickName(){
		// The comparison is exact, so "Tom" against "Tom " counts as a change and is sent.
		if(nick_name.equals(tv_nick_name.getText().toString())){
			RemindUtils.toast(context, "您还没有修改昵称！", 1000);
		}else{
			String url = Path.ToChangeNickName;
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id",MyApplication.getAccount_user_id());
			params.addBodyParameter("uname", tv_nick_name.getText().toString());
			MyApplication.getNetUtils().send(
					HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String json = arg0.result;
							try {
								JSONObject js = new JSONObject(json);
								// getInt throws when "error" is missing or not a number, and the
								// empty catch then leaves the page open with no message.
								if(js.getInt("error")==1){
									RemindUtils.toast(context, "修改失败！", 1000);
								}else if(js.getInt("error")==0){
									RemindUtils.toast(context, "修改成功！", 1000);
									// The intent only carries the "name" extra back; setResult
									// hands it to the starting activity's onActivityResult with
									// code 1.
									Intent intent = new Intent(context,ChangeAccountInfoActivity.class);
									intent.putExtra("name", tv_nick_name.getText().toString());
									setResult(1, intent);
								}
								// Runs for any readable "error" value, so a value other than 0 or
								// 1 closes the page without a toast.
								finish();
							} catch (Exception e) {
							}
						}
					});
		}
	}
}
