/*
 * Lets the user edit one existing shipping address. onCreate fills the form from the "bundle"
 * extra that ReceiptAddressActivity builds from the tapped row. Tapping the region label opens
 * AddressProvice, and onResume shows the region picked there when MyApplication.mark is 1. Confirm
 * checks the four fields, starts DownThread on a new thread and closes the screen at once.
 * DownThread sends the edit request, stores the reply in strResult and signals Handler, which
 * parses the reply on the main thread and shows a toast.
 */
package com.brilevio.weistore.personalCenter.shipAddress;

import android.app.Activity;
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
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ClickTools;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.net.URLEncoder;

public class EditAddressActivity extends Activity {

	@ViewInject(R.id.et_consignee_name)
	private EditText et_consignee_name;
	@ViewInject(R.id.et_consignee_phone)
	private EditText et_consignee_phone;
	@ViewInject(R.id.tv_consignee_address)
	private TextView tv_consignee_address;
	@ViewInject(R.id.et_consignee_address_info)
	private EditText et_consignee_address_info;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_btn_confirm)
	private TextView tv_btn_confirm;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;

	/**
	 * The consignee_ fields hold the trimmed form values read on confirm and later used by
	 * DownThread. The b_ fields hold the address as it was passed in. strResult carries the server
	 * reply from DownThread to Handler.
	 */
	private String strResult, consignee_name, consignee_phone, consignee_address, consignee_address_info,
			b_city, b_provice, b_name, b_phone, b_district, b_address, b_address_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_address);
		ViewUtils.inject(this);

		tv_tittle.setText("编辑收货地址");

		tv_btn_confirm.setOnTouchListener(ClickTools.TouchDark);

		// The caller must supply a "bundle" extra with these seven String keys, which
		// ReceiptAddressActivity fills from the tapped list row.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		b_name = (String) bundle.get("b_name");
		b_phone = (String) bundle.get("b_phone");
		b_provice = (String) bundle.get("b_provice");
		b_city = (String) bundle.get("b_city");
		b_district = (String) bundle.get("b_district");
		b_address = (String) bundle.get("b_address");
		b_address_id = (String) bundle.get("b_address_id");

		et_consignee_name.setText(b_name);
		et_consignee_phone.setText(b_phone);
		// The three parts are joined with no separator, so "A", "B" and "C" show as "ABC".
		tv_consignee_address.setText(b_provice + b_city + b_district);
		et_consignee_address_info.setText(b_address);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MyApplication.mark is shared across the app, and 1 means a region was picked in the
		// address picker. ReceiptAddressActivity sets it to 0 before opening this screen, so only
		// a pick made after that replaces the original region here.
		if ( MyApplication.mark == 1) {
			tv_consignee_address
					.setText(MyApplication.Address_Provice + MyApplication.Address_City + MyApplication.Address_District);
		}
	}

	

	@OnClick({ R.id.ll_back, R.id.tv_consignee_address, R.id.tv_btn_confirm })
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_consignee_address:
			Intent intent = new Intent(EditAddressActivity.this, AddressProvice.class);
			startActivity(intent);
			break;
		// The fields are checked in order: name, phone, region, then detail. Only the first empty
		// one gets a toast, and nothing is sent.
		case R.id.tv_btn_confirm:
			consignee_name = et_consignee_name.getText().toString().trim();
			consignee_phone = et_consignee_phone.getText().toString().trim();
			// The region comes from the label's text, so it is non-empty whenever the label shows
			// the original or a picked region.
			consignee_address = tv_consignee_address.getText().toString().trim();
			consignee_address_info = et_consignee_address_info.getText().toString().trim();

			if (TextUtils.isEmpty(consignee_name)) {
				RemindUtils.toast(getApplicationContext(), "请输入收货人姓名", 2000);
			} else if (TextUtils.isEmpty(consignee_phone)) {
				RemindUtils.toast(getApplicationContext(), "请输入手机号", 2000);
			} else if (TextUtils.isEmpty(consignee_address)) {
				RemindUtils.toast(getApplicationContext(), "请输入地址", 2000);
			} else if (TextUtils.isEmpty(consignee_address_info)) {
				RemindUtils.toast(getApplicationContext(), "请输入详细地址", 2000);
			} else {
				// connectService returns the reply directly inside run(), so the request runs on
				// its own thread. The screen finishes right away, and the result is only ever
				// shown by the toast that Handler posts.
				Thread thread = new Thread(new DownThread());
				thread.start();
				finish();
			}
			break;
		default:
			break;

		}

	}

	// 编辑收货地址---提交资料
	public class DownThread implements Runnable {
		/**
		 * Province, city and district fields fall back to the originals unless a region was
		 * picked. Name, region parts and detail are URL-encoded as UTF-8, while phone and address
		 * id go into the URL as they are.
		 */
		@Override
		public void run() {
			try {

				strResult = "";
				// Province, city and district are the ones picked in AddressProvice (mark 1), else the
				// address's own b_provice, b_city and b_district; the values are encoded for the URL.
				// The address id comes from the Bundle.
				boolean picked = MyApplication.mark == 1;
				String provice = picked ? MyApplication.Address_Provice : b_provice,
						city = picked ? MyApplication.Address_City : b_city,
						district = picked ? MyApplication.Address_District : b_district;
				String validateUrl = Path.editAddress(MyApplication.Account_user_id, URLEncoder.encode(consignee_name, "UTF-8"), consignee_phone,
						URLEncoder.encode(provice, "UTF-8"), URLEncoder.encode(city, "UTF-8"), URLEncoder.encode(district, "UTF-8"),
						URLEncoder.encode(consignee_address_info, "UTF-8"), b_address_id);
				Log.e("网络提交编辑收货地址", "user_id：" + MyApplication.Account_user_id + "姓名：" + consignee_name + "手机号："
						+ consignee_phone + "省：" + MyApplication.Address_Provice + "市：" + MyApplication.Address_City
						+ "区：" + MyApplication.Address_District + "详细地址：" + consignee_address_info + "地址id：" + b_address_id);
				strResult = DownLoadUtils.connectService(validateUrl);
				Log.e("网络提交新增收货地址：", strResult);
				Log.e("74", JsonUtils.strToJson(strResult).toString());
				Log.e("788888888", "---------------------------JSONObject json, Map<String, Object> map--------------");
				// This refers to the field named Handler, so message 1 is handled on the main
				// thread, where strResult is parsed. If anything above throws, including the
				// request itself, the exception is only printed, no message is sent and no toast
				// appears.
				Handler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * Handler方法
	 * 
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// In the reply, error "1" means the edit was saved and "0" means it was refused with
			// content as the reason. Any other value shows nothing.
			switch (msg.what) {
			case 1:
				// 有数据
				JSONObject obj_ = JSON.parseObject(strResult);
				String error_ = obj_.getString("error");
				String content = obj_.getString("content");
				Log.d("解析-error:", error_);
				Log.d("解析—content:", content);
				if (error_.equals("1")) {
					RemindUtils.toast(getApplicationContext(), "编辑地址信息成功", 2000);
				} else if (error_.equals("0")) {
					// The screen has already closed: the server's reason tells the edit was not saved.
					RemindUtils.toast(getApplicationContext(), content, 2000);
				}
				break;

			default:
				break;
			}
		}
	};




}
