/*
 * Collects a new shipping address (consignee name, phone, region and street detail), checks the
 * fields one by one when confirm is tapped, and submits them as a GET request through the shared
 * HTTP helper from MyApplication. The region is not typed here: it lives in static fields on
 * MyApplication that onCreate clears and onResume reads back into the address text view. A reply
 * whose error field is "1" ends the screen, and when the screen was started with mark 1 the new
 * address is first handed back as a map under result code 1.
 */
package com.brilevio.weistore.personalCenter.shipAddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ClickTools;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.utils.VerificationUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心—地址管理
 */
public class ShipAddressActivity extends Activity {


     @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;
	 
     @ViewInject(R.id.tv_tittle)
	 private TextView tv_tittle;
     
     @ViewInject(R.id.tv_btn_confirm)
	 private TextView tv_btn_confirm;
	 
     
     @ViewInject(R.id.et_consignee_name)
	 private EditText et_consignee_name;
	 
     @ViewInject(R.id.et_consignee_phone)
	 private EditText et_consignee_phone;
	
     @ViewInject(R.id.tv_consignee_address)
     private TextView tv_consignee_address;
     
     @ViewInject(R.id.et_consignee_address_info)
	 private EditText et_consignee_address_info;

	/**
	 * Trimmed copies of the inputs taken when confirm is tapped; the success callback reads them
	 * again, so they hold exactly what was submitted.
	 */
	private String  consignee_name,consignee_phone,consignee_address,consignee_address_info;
		
     Context context;
     ArrayList<HashMap<String, String>> getDownLoad;
     LoadingDialog loadingDialog; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_address);
		ViewUtils.inject(this);
		context = this;
		loadingDialog = new LoadingDialog(this);
		tv_tittle.setText("新增收货地址");		
        // Clearing the shared region here means a region chosen on an earlier visit is not carried
        // over, and the first onResume shows an empty address text.
        MyApplication.Address_Provice = "";
        MyApplication.Address_City = "";
        MyApplication.Address_District = "";
        tv_btn_confirm.setOnTouchListener(ClickTools.TouchDark);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again each time this screen comes back to the front, so the text
		// shows whatever province, city and district are stored in MyApplication, joined with no
		// separator (for example "A", "B" and "C" give "ABC").
		tv_consignee_address.setText(MyApplication.Address_Provice+MyApplication.Address_City+MyApplication.Address_District);
	}
	
	@OnClick({R.id.ll_back,R.id.tv_btn_confirm,R.id.tv_consignee_address})
	public void clickMethod(View v) {
		switch (v.getId()) {
		case R.id.ll_back:  //后退 
			finish();
			break;
		case R.id.tv_consignee_address:  //地址操作
			Log.e("点击-省市区:","点击");
			// No result is requested from the region screen; the chosen region is picked up only
			// by the onResume re-read of the MyApplication fields.
			startActivity(new Intent(this, AddressProvice.class));
			break;
        case R.id.tv_btn_confirm://提交
        	Log.e("点击-确认:","点击");
			consignee_name = et_consignee_name.getText().toString().trim();
			consignee_phone = et_consignee_phone.getText().toString().trim();			
			// The region is checked through the displayed text, so it counts as filled once any of
			// province, city or district is non-empty.
			consignee_address = tv_consignee_address.getText().toString().trim();
			consignee_address_info = et_consignee_address_info.getText().toString().trim();
			
			 // The checks run in this order and stop at the first failure, so one tap shows at
			 // most one toast, and the phone format check is reached only for a non-empty number.
			 if(TextUtils.isEmpty(consignee_name)){  //判断收货人姓名
				 RemindUtils.toast(getApplicationContext(),"请输入收货人姓名",2000);
			 }else if(TextUtils.isEmpty(consignee_phone)){  //判断手机号
				 RemindUtils.toast(getApplicationContext(),"请输入手机号",2000);
			 }else if(!VerificationUtils.checkPhoneNumber(consignee_phone)){ //检验手机号格式
				 RemindUtils.toast(getApplicationContext(),"请输入正确格式手机号码",2000);
			 }else if(TextUtils.isEmpty(consignee_address)){
				 RemindUtils.toast(getApplicationContext(),"请输入地址",2000);
			 }else if(TextUtils.isEmpty(consignee_address_info)){
				 RemindUtils.toast(getApplicationContext(),"请输入详细地址",2000);
			 }else {
				 //送货地址新增数据提交接口
				 addnewaddress();
				
			}
			break;
		}
	}

	//送货地址新增数据提交接口
	private void addnewaddress(){
		String url;
		try { // 用户输入的文字编码后再放进URL（空格等字符原样放入会使请求失败）
			// Only the name and the detail text are URL-encoded; the phone and region values go in
			// as they are. If encoding throws, the method returns before the dialog is shown or
			// anything is sent.
			url = Path.newAddAddress(MyApplication.getAccount_user_id(), URLEncoder.encode(consignee_name, "UTF-8"), consignee_phone, MyApplication.Address_Provice,MyApplication.Address_City,MyApplication.Address_District, URLEncoder.encode(consignee_address_info, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return;
		}
		// Both callbacks dismiss this dialog, so it stays up until the request ends either way.
		loadingDialog.show();
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingDialog.dismiss();
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				loadingDialog.dismiss();
				String json = arg0.result;
				try {
					com.alibaba.fastjson.JSONObject obj = JSON.parseObject(json);
					String err = obj.getString("error");
					// A reply whose error is not "1" leaves the screen open without a message; a
					// body that cannot be parsed, or one with no error field, ends in the catch
					// below with the same result.
					if (err.equals("1")) {
						RemindUtils.toast(getApplicationContext(),"新增地址信息成功", 1000);
						// 从购买流程进来（mark 1）：新地址以收货地址列表选择时的形式交回（结果 1，address）
						if (getIntent().getIntExtra("mark", 0) == 1) {
							HashMap<String, String> address = new HashMap<String, String>();
							// Only address_id comes from the reply; every other entry is taken
							// from the submitted values, not re-read from the form.
							address.put("address_id", obj.getString("address_id"));
							address.put("consignee", consignee_name);
							address.put("mobile", consignee_phone);
							address.put("province_name", MyApplication.Address_Provice);
							address.put("city_name", MyApplication.Address_City);
							address.put("district_name", MyApplication.Address_District);
							address.put("address", consignee_address_info);
							setResult(1, new Intent().putExtra("address", address));
						}
						// Finishes whether or not a result was set; when mark is not 1, setResult
						// is never called, so the caller receives RESULT_CANCELED.
						finish();
					}																										
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
