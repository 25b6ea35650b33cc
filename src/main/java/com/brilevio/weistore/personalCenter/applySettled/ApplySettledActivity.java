/*
 * Collects a merchant settlement application, checks it, sends it to the server and shows the
 * server's reply. The trade comes from SelectTradeActivity, which returns a visible name and a
 * hidden id under result code 10. The province, city and district come back through static
 * MyApplication fields, which onResume reads into tv_address. On confirm, the form values are
 * copied into fields. DownThread sends them off the UI thread and stores the raw reply in
 * strResult, then posts message 1. The Handler parses that reply on the UI thread and calls
 * backResult, whose dialog closes the screen.
 */
package com.brilevio.weistore.personalCenter.applySettled;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.CustomDialog;
import com.brilevio.weistore.personalCenter.shipAddress.AddressProvice;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.utils.VerificationUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

public class ApplySettledActivity extends Activity{
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	
	@ViewInject(R.id.et_suppliers_name)
	private EditText et_suppliers_name;
	@ViewInject(R.id.tv_hangye_id)
	private TextView tv_hangye_id;
	/**
	 * Holds the trade id returned by SelectTradeActivity; its text, not tv_hangye_id's, is what
	 * gets submitted.
	 */
	@ViewInject(R.id.tv_hangye_id_gone)
	private TextView tv_hangye_id_gone;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	
	
	
	@ViewInject(R.id.et_address_info)
	private EditText et_address_info;
	@ViewInject(R.id.et_real_name)
	private EditText et_real_name;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_user_name)
	private EditText et_user_name;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.et_confirm_password)
	private EditText et_confirm_password;
	
	
	@ViewInject(R.id.tv_btn_confirm)
	private TextView tv_btn_confirm;
	
	/**
	 * Snapshot of the form taken when confirm is pressed; DownThread reads these later on its
	 * worker thread, so later edits are not sent.
	 */
	private String suppliers_name;
	private String hangye_id;
	private String hangye_id_gone;
	private String address;
	private String address_info;
	private String real_name;
	private String phone;
	private String user_name;
	private String password;
	private String confirm_password;
	
	/**
	 * Raw server reply, written by DownThread and read by the Handler after message 1 arrives.
	 */
	private String strResult; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_settled);
		ViewUtils.inject(this);
		// 初始化标题
		tv_tittle.setText("商家入驻申请");
		
		// Clears region choices left over from earlier screens, so the region check fails until a
		// region is picked here.
		MyApplication.Address_Provice = "";
		MyApplication.Address_City = "";
		MyApplication.Address_District = "";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again after returning from AddressProvice, e.g. parts "A", "B", "C" display as
		// "ABC"; all empty parts give "", which fails the region check.
		tv_address.setText(MyApplication.Address_Provice + MyApplication.Address_City + MyApplication.Address_District);
	}
	
	@OnClick({ 
		R.id.ll_back,
		R.id.tv_btn_confirm,
		R.id.tv_hangye_id,
		R.id.tv_address
	})
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_btn_confirm:
			// 处理 editText 信息
			suppliers_name = et_suppliers_name.getText().toString().trim();
			hangye_id = tv_hangye_id.getText().toString().trim();
			hangye_id_gone = tv_hangye_id_gone.getText().toString().trim();
			address = tv_address.getText().toString().trim();
			address_info = et_address_info.getText().toString().trim();
			real_name = et_real_name.getText().toString().trim();
			phone = et_phone.getText().toString().trim();
			user_name = et_user_name.getText().toString().trim();
			password = et_password.getText().toString().trim();
			confirm_password = et_confirm_password.getText().toString().trim();
			// Checks run in form order and return at the first empty field, so only one message
			// shows per tap.
			if (TextUtils.isEmpty(suppliers_name)) {
				RemindUtils.toast(getApplicationContext(), "请填写店铺入驻名称", 2000);
				return;
			}
			// Tests the visible trade name; the hidden id is filled in the same step, so a
			// non-empty name implies an id.
			if (TextUtils.isEmpty(hangye_id)) {
				RemindUtils.toast(getApplicationContext(), "请选择经营行业", 2000);
				return;
			}
			if (TextUtils.isEmpty(address)) {
				RemindUtils.toast(getApplicationContext(), "请选择省市区", 2000);
				return;
			}
			if (TextUtils.isEmpty(address_info)) {
				RemindUtils.toast(getApplicationContext(), "请填写详细地址", 2000);
				return;
			}
			if (TextUtils.isEmpty(real_name)) {
				RemindUtils.toast(getApplicationContext(), "请填写店铺负责人", 2000);
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				RemindUtils.toast(getApplicationContext(), "请填写负责人手机号", 2000);
				return;
			}
			if (TextUtils.isEmpty(user_name)) {
				RemindUtils.toast(getApplicationContext(), "请填写管理后台登录账号", 2000);
				return;
			}
			if (TextUtils.isEmpty(password)) {
				RemindUtils.toast(getApplicationContext(), "请填写管理后台登录密码", 2000);
				return;
			}
			if (TextUtils.isEmpty(confirm_password)) {
				RemindUtils.toast(getApplicationContext(), "请再次填写密码", 2000);
				return;
			}
			
			// The phone format is checked before the password match; either failure shows a toast
			// and starts no thread.
			if (VerificationUtils.checkPhoneNumber(phone)) {
				if(password.equals(confirm_password)){
					// 处理完毕，提交后台数据处理
					Thread thread = new Thread(new DownThread());
					thread.start();
				}else{
					RemindUtils.toast(getApplicationContext(), "两次密码输入不匹配", 2000);
					return;
				}
			} else {
				RemindUtils.toast(getApplicationContext(), "请输入正确格式手机号码", 2000);
			}
			break;
		case R.id.tv_hangye_id:
			Intent tradeIntent = new Intent(ApplySettledActivity.this, SelectTradeActivity.class);
			// SelectTradeActivity answers with result code 10, which onActivityResult matches.
			startActivityForResult(tradeIntent, 10);
			break;
		case R.id.tv_address:
			Intent addressProviceintent = new Intent(ApplySettledActivity.this, AddressProvice.class);
			// Started without a result; the chosen region returns through MyApplication's static
			// fields and is shown in onResume.
			startActivity(addressProviceintent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created during construction on the UI thread, so handleMessage runs there and can show the
	 * dialog; only message 1 is acted on.
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
				// Any exception while parsing or showing the reply lands in the catch and shows a
				// generic failure toast instead.
				JSONObject obj_ = JSON.parseObject(strResult);
				String error_ = obj_.getString("error");
				// Kept in a field because backResult uses it as the dialog text; the error value
				// is only logged, so the dialog shows whatever content the server sent.
				content = obj_.getString("content");
				Log.d("解析-error:", error_);
				Log.d("解析—content:", content);
				backResult();
				} catch (Exception e) {
					RemindUtils.toast(getApplicationContext(), "获取服务器数据失败", 2000);
				}
				break;
			default:
				break;
			}
		}

	};
	
	// 申请入驻上传
	public class DownThread implements Runnable {
		public void run() {
			try {
				// If connectService or strToJson throws, the catch only prints the stack trace and
				// no message is posted, so the screen stays as it was.
				strResult = "";
				// This sends the hidden trade id, not the displayed name. It also sends the three
				// separate address parts plus the detail line.
				String url_back = Path.ApplySettled(MyApplication.Account_user_id,suppliers_name,hangye_id_gone,MyApplication.Address_Provice,MyApplication.Address_City,MyApplication.Address_District,address_info,real_name,phone,user_name,password);
				strResult = DownLoadUtils.connectService(url_back);
				JsonUtils.strToJson(strResult);
				// Reached only when the request and JSON conversion did not throw.
				Handler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	private String content;
	/**
	 * Kept as a field so the button listener, created before the dialog exists, can dismiss it.
	 */
	private CustomDialog dialog;
	// 申请返回 只提示 并且回退页面
	public void backResult() {
		Log.e("点击-默认地址:", "点击");
		CustomDialog.Builder builder_default = new CustomDialog.Builder(
				ApplySettledActivity.this);
		builder_default.setTitle("提示");
		builder_default.setMessage(content);
		builder_default.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0,
							int arg1) {
						// Dismisses the dialog, then finishes the screen on confirm.
						dialog.dismiss();
						finish();
					}
				});
		dialog = builder_default.create();
		dialog.show();

	}

	/**
	 * 获得从更改经营行业的跳转返回的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keys on the result code rather than the request code; a back press in
		// SelectTradeActivity yields the canceled code, so both views keep their text.
		switch (resultCode) {
		case 10:
			try {
				tv_hangye_id.setText(data.getStringExtra("name"));
				// The id goes into the hidden view, which confirm reads as hangye_id_gone.
				tv_hangye_id_gone.setText(data.getStringExtra("id"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}


}
