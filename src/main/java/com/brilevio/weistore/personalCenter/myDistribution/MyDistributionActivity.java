/*
 * Shows a distribution centre screen for the logged-in user: account details such as head image,
 * name, balance and points, plus referral counts for three levels and a checked amount. onCreate
 * starts a worker thread (DownLoadThread) that fetches the distribution data once and hands it to
 * the main thread through the Handler field via the shared strResult string. onResume calls
 * refreshAccount on every return to the screen, which picks the logged-in or not-logged-in layout
 * and, when logged in, posts for account details. Clicks either open other screens or run the
 * sign-in request, whose dialog can trigger another account refresh.
 */
package com.brilevio.weistore.personalCenter.myDistribution;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevio.weistore.activity.personalcenter.MyCollectionActivity;
import com.brilevio.weistore.activity.personalcenter.MyWalletActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.CircularImage;
import com.brilevio.weistore.customUI.CustomDialog;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.lanrilio.weimall.R;

import org.json.JSONException;

public class MyDistributionActivity extends Activity{

	/**
	 * Static, so these values outlive any one instance of the screen; refreshAccount overwrites
	 * both from the "save_account_info" preferences each time it runs.
	 */
	private static String Account_user_phone;
	private static String Headurl;
	private Context context;
	private SharedPreferences sharedPreferences;

	/**
	 * Written by DownLoadThread on its worker thread and read by the Handler's case 1 on the main
	 * thread; the message is sent only after the write, so the handler sees the finished download.
	 */
	private String strResult;
	private  String Account_user_id;
	
	// 顶部
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;/* 标题 */

	// 未登录/登录
	@ViewInject(R.id.ll_account_no_login)
	private LinearLayout ll_account_no_login;
	@ViewInject(R.id.ll_account)
	private LinearLayout ll_account;
	// 用户
	@ViewInject(R.id.iv_user_head_img)
	private CircularImage iv_user_head_img; /* 头像 */
	@ViewInject(R.id.tv_username)
	private TextView tv_username; 			/* 用户名（手机号） */
	// 我的余额
	@ViewInject(R.id.tv_account)
	private TextView tv_account; 			/* 余额 */
	@ViewInject(R.id.ll_wallet)
	private LinearLayout ll_wallet;
	// 我的收藏
	@ViewInject(R.id.ll_collect)
	private LinearLayout ll_collect; 		/* 我的收藏 */
	// 我的积分
	@ViewInject(R.id.tv_integral)
	private TextView tv_integral; 			/* 积分 */
	// 签到
	@ViewInject(R.id.ll_sign_in)
	private LinearLayout ll_sign_in; 		/* 签到 */
	
	@ViewInject(R.id.ll_my_poster)
	private LinearLayout ll_my_poster;/*我的海报*/
	@ViewInject(R.id.tv_level1_nums)
	private TextView tv_level1_nums;
	@ViewInject(R.id.tv_level2_nums)
	private TextView tv_level2_nums;
	@ViewInject(R.id.tv_level3_nums)
	private TextView tv_level3_nums;
	@ViewInject(R.id.tv_checkedAmount)
	private TextView tv_checkedAmount;
	
	@ViewInject(R.id.ll_level1)
	private LinearLayout ll_level1;
	@ViewInject(R.id.ll_level2)
	private LinearLayout ll_level2;
	@ViewInject(R.id.ll_level3)
	private LinearLayout ll_level3;
	
	@ViewInject(R.id.ll_my_distribution_order)
	private LinearLayout ll_my_distribution_order;
	@ViewInject(R.id.ll_my_ally)
	private LinearLayout ll_my_ally;
	@ViewInject(R.id.ll_my_brokerage_details)
	private LinearLayout ll_my_brokerage_details;
	@ViewInject(R.id.ll_my_brokerage)
	private LinearLayout ll_my_brokerage;
	/************************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws; ViewUtils.inject
		// must follow setContentView, because it finds the annotated views in the inflated layout,
		// and tv_tittle is null until then.
		super.onCreate(savedInstanceState);
		//加载布局,无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_distribution);
		ViewUtils.inject(this);
		tv_tittle.setText("我的分销");
		
		// Set here so refreshAccount, which onResume calls after onCreate, has a context to read
		// preferences from.
		context = this;
		
		// Distribution counts are fetched once per creation, while account details are refetched
		// on every onResume.
		Thread thread = new Thread(new DownLoadThread());
        thread.start();
	}

	/**
	 * 重新加载界面
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Because onResume also runs when returning from PhoneLogin, a user who just logged in
		// sees the account layout without recreating the screen.
		refreshAccount();
	}

	/**
	 * 判断是否登录
	 */
	public void refreshAccount() {
		// 判断用户登录情况，加载用户信息
		sharedPreferences = context.getSharedPreferences("save_account_info",Context.MODE_PRIVATE);
		// 取出手机号
		Account_user_phone = sharedPreferences.getString("username", "");
		Headurl = sharedPreferences.getString("headimgurl_", "");
		// An empty user id means not logged in. getAccountInfo is only requested when an id exists,
		// because it posts that id.
		if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
			ll_account_no_login.setVisibility(View.VISIBLE);
			ll_account.setVisibility(View.GONE);
		} else {
			// 获取用户信息
			getAccountInfo();
			ll_account_no_login.setVisibility(View.GONE);
			ll_account.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * 获取用户信息
	 */
	public void getAccountInfo() {
		String url = Path.myAccountInfo;
		Log.e("获取账户信获息--MyApplication.getAccount_user_id()",MyApplication.getAccount_user_id());
		RequestParams params = new RequestParams();// 请求参数
		// The user id is sent as a form body field named user_id.
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		MyApplication.httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					// 请求异常后的回调方法
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(MyDistributionActivity.this,"获取服务器数据失败",Toast.LENGTH_SHORT).show();
					}

					// 请求成功后的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("获取账户信息-数据","----------------------------------------------------");
						// 服务器返回的json结果
						String json = arg0.result;
						System.out.println(json);
						try {
							// Only error == 1 updates the views; any other value leaves them as
							// they were. A missing key makes getInt or getString throw
							// JSONException, caught below, so views set before the failing key
							// keep their new values.
							org.json.JSONObject js= new org.json.JSONObject(json);
							// 解析（判断）
							int error = js.getInt("error");
							if (error == 1) {
								org.json.JSONObject JB_info=js.getJSONObject("content").getJSONObject("info");
								String headimgurl = JB_info.getString("headimgurl");// 获取信息(头像)
								String uname = JB_info.getString("uname");// 获取信息(用户名字)
								String user_name=JB_info.getString("user_name");
								String surplus = JB_info.getString("surplus");// 获取信息(余额)
								String integral = JB_info.getString("integral");// 获取信息(积分)
								Log.e("解析-headimgurl:", headimgurl+"");
								Log.e("解析-uname:", uname+"");
								Log.e("解析-user_name:", user_name+"");
								Log.e("解析-surplus:", surplus+"");
						
								// 加载头像
								if(headimgurl.equals("")){
									Log.e("头像：------->", "--无--");
									// An empty URL shows the default circle drawable as the
									// background instead of loading through Picasso.
									iv_user_head_img.setBackgroundResource(R.drawable.my_head_circle);
								}else{
									Log.e("头像：------->", "---有--"+headimgurl);
									Picasso.with(MyDistributionActivity.this).load(headimgurl).into(iv_user_head_img);
								}
								
								// 加载 用户名字，无名字时显示隐藏中间位的手机号
								if(uname.equals("") && user_name.length() >= 11){
									// Masks the middle of the account's phone, e.g. "12345678901"
									// becomes "123****8901". A user without a phone shows the
									// empty name instead.
									String start_phone = user_name.substring(0, 3); // 前3位
									// substring(7) keeps everything from index 7 to the end, so an
									// 11-character value keeps exactly four digits; a 12-character
									// value such as "123456789012" would show "123****89012".
									String last_phone = user_name.substring(7); // 后4位
									Log.e("123", "start_phone--"+start_phone+"last_phone--"+last_phone);
									tv_username.setText(start_phone + "****" + last_phone);
								}else{
									tv_username.setText(uname);
								}
								// 加载 余额
								if(surplus.equals("")){
									// An empty balance is shown as "0.00元" rather than a bare "元".
									tv_account.setText("0.00元");
								}else{
									tv_account.setText(surplus + "元");
								}
								// 加载 积分
								tv_integral.setText(integral);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 点击事件
	 * @param view
	 */
	@OnClick({ R.id.ll_back, R.id.ll_account_no_login, R.id.tv_account, R.id.ll_collect, R.id.ll_wallet,
		R.id.ll_sign_in, R.id.ll_my_poster, R.id.ll_my_ally, R.id.ll_my_brokerage, R.id.ll_my_distribution_order,
		R.id.ll_my_brokerage_details, R.id.ll_level1, R.id.ll_level2, R.id.ll_level3 })
	public void clickMethod(View view) {
		// Each case either finishes the screen, starts another activity or sends the sign-in
		// request; ids in the annotation without a case here do nothing when clicked.
		switch (view.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.ll_my_ally:// 我的盟友
			startActivity(new Intent(this,MyAlly.class));
			break;
		case R.id.ll_account_no_login:// 未登录
			startActivity(new Intent(this,PhoneLogin.class));
			break;
		case R.id.ll_wallet: // 我的余额
			// MyWalletActivity is opened with extra "mark" set to 0.
			startActivity(new Intent(this, MyWalletActivity.class).putExtra("mark", 0));
			break;
		case R.id.ll_collect: // 我的收藏
			startActivity(new Intent(this, MyCollectionActivity.class));
			break;
		case R.id.ll_sign_in: // 签到
			getSignIn();
			break;
		case R.id.ll_my_poster://我的海报
			startActivity(new Intent(this,DistributionPoster.class));
			break;
		case R.id.ll_level1:
			// The three level rows open MyAlly with "currIndex_" 0, 1 or 2 in the same order as
			// ll_level1 to ll_level3; ll_my_ally opens it without this extra.
			startActivity(new Intent(this,MyAlly.class).putExtra("currIndex_", 0));
			break;
		case R.id.ll_level2:
			startActivity(new Intent(this,MyAlly.class).putExtra("currIndex_", 1));
			break;
		case R.id.ll_level3:
			startActivity(new Intent(this,MyAlly.class).putExtra("currIndex_", 2));
			break;
		case R.id.ll_my_distribution_order:
			startActivity(new Intent(this,DistributionOrder.class));
			break;
		case R.id.ll_my_brokerage_details:
			startActivity(new Intent(this,BrokerageDetails.class));
			break;
		}
	}
	
	
	/**
	 * Shared between dialog creation in getSignIn and the button listeners; each listener
	 * dismisses whatever dialog is stored here when it is clicked, which is the most recently
	 * shown one.
	 */
	private CustomDialog dialog;

	/**
	 * 签到
	 */
	public void getSignIn() {
		String url = Path.SignIn;// 接口地址
		// The URL template holds a "#user_id#" placeholder that is replaced by the current id; the
		// request is a GET with no body.
		url = url.replace("#user_id#", MyApplication.getAccount_user_id());
		MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					// 请求异常后的回调方法
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(MyDistributionActivity.this,"获取服务器数据失败",Toast.LENGTH_SHORT).show();
					}

					// 请求成功后的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("获取签到信息-user_id()","11------------11");
						// 服务器返回的json结果
						String json = arg0.result;
						Log.e("获取签到信息-数据",json);
						try {
							org.json.JSONObject js = new org.json.JSONObject(json);
							// 解析（判断）
							int error = js.getInt("error");
							//签到信息
							if (error == 1) {
								String content = js.getString("content");
								Log.e("获取签到信息10", content+"");
								CustomDialog.Builder builder = new CustomDialog.Builder(
										MyDistributionActivity.this);
								builder.setTitle("提示");
								builder.setMessage(content);
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0,int arg1) {
												// The refresh is sent before dismissing; its answer
												// arrives later through getAccountInfo's own
												// callback.
												getAccountInfo();//刷新积分
												dialog.dismiss();
											}
										});
								dialog = builder.create();
								dialog.show();
							}else if(error == 2){
								String content = js.getString("content");
								Log.e("获取签到信息10", content+"");
								CustomDialog.Builder builder = new CustomDialog.Builder(
										MyDistributionActivity.this);
								builder.setTitle("提示");
								builder.setMessage(content);
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0,int arg1) {
												dialog.dismiss();
											}
										});
								dialog = builder.create();
								dialog.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
	
	/**
	 * Created with no Looper argument while the activity is built on the main thread, so
	 * handleMessage runs there and can touch views that the worker thread must not.
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
				{
					Log.e("74442--getDownLoad","----------------------------------------------------");
					// 返回的字符串,转json
					JSONObject obj = JSON.parseObject(strResult);
					String error = obj.getString("error");
					Log.d("解析-error:", error);
					if (error.equals("0")) {
						RemindUtils.toast(getApplicationContext(), "无信息", 2000);
					}
					else if (error.equals("1")) {
						RemindUtils.toast(getApplicationContext(), "加载分销-数据", 2000);
						// The counts and checkedAmount are read from the top level of the
						// response, not from a nested content object.
						String level1_nums= obj.getString("level1_nums");
						String level2_nums= obj.getString("level2_nums");
						String level3_nums= obj.getString("level3_nums");
						String checkedAmount= obj.getString("checkedAmount");
						Log.d("解析-level1_nums:", level1_nums);
						Log.d("解析-level2_nums:", level2_nums);
						Log.d("解析-level3_nums:", level3_nums);
						Log.d("解析-checkedAmount:", checkedAmount);
						
						tv_level1_nums.setText(level1_nums);
						tv_level2_nums.setText(level2_nums);
						tv_level3_nums.setText(level3_nums);
						tv_checkedAmount.setText(checkedAmount);
					}

					break;
					}
				default:
				break;
			}
		}
	};
	
	
	//下载分销数据
	public class DownLoadThread implements Runnable {
		@Override
		public void run() {
			try {
				// Cleared first so a run that fails before the download finishes leaves no earlier
				// result in the shared field.
				strResult = "";
				// 拼接url
				String validateUrl = Path.myDistribution(MyApplication.getAccount_user_id());
				Log.e("分销中心：", "user_id:"+MyApplication.getAccount_user_id());
				// 连接,下载数据
				strResult = DownLoadUtils.connectService(validateUrl);
				Log.e("分销中心：", strResult);
				// An exception from any step here, including this conversion, is caught below
				// before the message is sent, so the level counts stay as laid out.
				String json = JsonUtils.strToJson(strResult).toString();
				Log.e("分销中心----：", json+"");
				// 数据处理
				Handler.sendEmptyMessage(1);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

}
