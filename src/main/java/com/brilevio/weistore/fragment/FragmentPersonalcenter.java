/*
 * Shows the personal-center tab. On every resume it checks whether a user id is known and switches
 * between the logged-out and logged-in layouts. For a logged-in user it posts to the account-info
 * endpoint and fills in the pending-order badges, points, avatar and display name. Clicks on the
 * injected rows go through one annotated handler, which mostly requires a non-empty user id before
 * starting the matching activity. Logging out clears the saved-account preferences and resets the
 * views, while the sign-in row calls a GET endpoint and shows the server's message in a dialog.
 */
package com.brilevio.weistore.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.personalcenter.ChangeAccountInfoActivity;
import com.brilevio.weistore.activity.personalcenter.ChangeNickNameActivity;
import com.brilevio.weistore.activity.personalcenter.IntegralMall;
import com.brilevio.weistore.activity.personalcenter.LuckydrawRecordActivity;
import com.brilevio.weistore.activity.personalcenter.MyCollectionActivity;
import com.brilevio.weistore.activity.personalcenter.MyCouponActivity;
import com.brilevio.weistore.activity.personalcenter.MyOrderActivity;
import com.brilevio.weistore.activity.personalcenter.ProblemActivity;
import com.brilevio.weistore.activity.personalcenter.RecordActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.CircularImage;
import com.brilevio.weistore.customUI.CustomDialog;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.personalCenter.applySettled.ApplySettledActivity;
import com.brilevio.weistore.personalCenter.myDistribution.MyDistributionActivity;
import com.brilevio.weistore.personalCenter.shipAddress.ReceiptAddressActivity;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ClickTools;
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
import org.json.JSONObject;

public class FragmentPersonalcenter extends BaseFragment {

	/**
	 * Most recent sign-in result dialog. The positive-button listeners dismiss through this field,
	 * so each new dialog replaces the one they close.
	 */
	private CustomDialog dialog;
	/**
	 * User id cached by refreshAccount on each resume. The address row passes this cached copy,
	 * while the other checks read MyApplication directly.
	 */
	private String Account_user_id;
	/**
	 * Handle to the save_account_info preferences, assigned in refreshAccount. It is null until
	 * the first resume, and clearAccount depends on it.
	 */
	private SharedPreferences sharedPreferences;
	
	/**
	 * Views bound by ViewUtils.inject in onCreateView; they are null before that call.
	 */
	@ViewInject(R.id.ll_my_order) private LinearLayout ll_my_order;
	@ViewInject(R.id.ll_wallet) private LinearLayout ll_wallet;
	@ViewInject(R.id.ll_wait_pay) private LinearLayout ll_wait_pay;
	@ViewInject(R.id.ll_wait_deliver_goods) private LinearLayout ll_wait_deliver_goods;
	@ViewInject(R.id.ll_wait_take_dilivery_goods) private LinearLayout ll_wait_take_dilivery_goods;
	@ViewInject(R.id.ll_wait_appraise) private LinearLayout ll_wait_appraise;
	@ViewInject(R.id.ll_collect) private LinearLayout ll_collect;
   	@ViewInject(R.id.ll_apply_settled) private LinearLayout ll_apply_settled;
	@ViewInject(R.id.ll_account) private LinearLayout ll_account;
	@ViewInject(R.id.ll_account_no_login) private LinearLayout ll_account_no_login;
	@ViewInject(R.id.iv_user_head_img)private CircularImage iv_user_head_img;
	@ViewInject(R.id.ll_receipt_address)private LinearLayout ll_receipt_address;
	@ViewInject(R.id.ll_my_coupon)private LinearLayout ll_my_coupon;
	@ViewInject(R.id.ll_problem)private LinearLayout ll_problem;
	@ViewInject(R.id.ll_exit_login)private LinearLayout ll_exit_login;
	@ViewInject(R.id.ll_change_uname)private LinearLayout ll_change_uname;
	
	
	@ViewInject(R.id.tv_apply_settle)private TextView tv_apply_settle;
	
	/**
	 * Badge counts over the four order-status rows.
	 */
	@ViewInject(R.id.tv_payment_num) private TextView tv_payment_num;
	@ViewInject(R.id.tv_dilivery_num) private TextView tv_dilivery_num;
	@ViewInject(R.id.tv_take_over_goods_num) private TextView tv_take_over_goods_num;
	@ViewInject(R.id.tv_appraise_num) private TextView tv_appraise_num;
	
	@ViewInject(R.id.p_jifen) private TextView p_jifen;
	@ViewInject(R.id.tv_username) private TextView tv_username;
	
	
	/**
	 * Filled from the account-info response; surplus is also copied to MyApplication.balance.
	 */
	private String surplus;
    private String integral;
    private String suppliers_id;
    private String is_check;
    
	@Override
	public View initView(LayoutInflater inflater) {
		// Returns null; the layout is inflated directly in onCreateView instead.
		return null;
	}

	@Override
	public Object initData() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without a parent, then injection binds every @ViewInject field and registers
		// clickMethod for the @OnClick ids.
		View view=inflater.inflate(R.layout.fragment_personal_center, null);
		ViewUtils.inject(this,view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ll_exit_login.setOnTouchListener(ClickTools.TouchDark); //退出登录控件触摸监听控制触摸效果（变暗）
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login state is re-read each time the fragment becomes visible again, for example
		// after returning from PhoneLogin.
		refreshAccount(); //刷新用户信息
	}

	/**
	 * Left empty; this fragment refreshes itself from onResume rather than through refreshView.
	 */
	@Override
	public void refreshView() {

	}

	/**
	 * Every id listed here has a case below, so a new row needs both its id in this list and a
	 * case in the switch.
	 */
	@OnClick({R.id.ll_account_no_login, R.id.ll_exit_login, R.id.tv_integral, R.id.iv_user_head_img,
			  R.id.ll_change_uname, R.id.ll_collect, R.id.ll_wallet, R.id.ll_sign_in, R.id.ll_my_order,
			  R.id.ll_wait_deliver_goods, R.id.ll_wait_pay, R.id.ll_wait_take_dilivery_goods, R.id.ll_wait_appraise,
			  R.id.ll_my_accountinfo, R.id.ll_my_coupon, R.id.ll_receipt_address, R.id.ll_apply_settled,
			  R.id.ll_problem, R.id.ll_my_shoppingcar, R.id.ll_tuijianren, R.id.ll_luckydraw_record, R.id.ll_record})
	public void clickMethod(View view){
		
		switch(view.getId()){
			case R.id.iv_user_head_img: //用户头像
				
				// A logged-out user is sent to login, while a logged-in tap only writes a log
				// line.
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
					startActivity(new Intent(getActivity(), PhoneLogin.class));
				}else{
					Log.e("头像-->", "已登录");
				}
				break;
				
			case R.id.ll_my_order: //我的订单
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
					RemindUtils.toast(getActivity(), "请先去登录！",2000);
				}else{
					// mark selects the order tab: 0 here for all orders, and 1 to 4 for the status
					// rows below.
					startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("mark", 0));
				}
				
				break;
				
			case R.id.ll_account_no_login: 
				startActivity(new Intent(getActivity(), PhoneLogin.class));//跳转到登录界面
		
				break;
			case R.id.ll_tuijianren: //推荐人
		RemindUtils.toast(getActivity(), "功能正在开发中...", 1000);
				break;
			case R.id.ll_wallet: //我的分销（钱包、海报等在分销中心）
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
					RemindUtils.toast(getActivity(), "请先去登录！",2000);
				}else{
					startActivity(new Intent(getActivity(),MyDistributionActivity.class));
				}
				break;
				
			case R.id.ll_wait_pay: //待付款
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) { //判断登录用户id是否为空，为空则提示
					RemindUtils.toast(getActivity(), "请先去登录！",2000);
				}else{
					Intent intent=new Intent(getActivity(), MyOrderActivity.class);
					intent.putExtra("mark", 1);//把待支付标记传入MyOrderActivity，在订单界面可使用该标记
					startActivity(intent);
				}
				
				break;
				
			case R.id.ll_wait_deliver_goods: //待发货
				
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
					RemindUtils.toast(getActivity(), "请先去登录！",2000);
				}else{
					Intent intent=new Intent(getActivity(), MyOrderActivity.class);
					intent.putExtra("mark", 2);//把待发货标记传入MyOrderActivity，在订单界面可使用该标记
					startActivity(intent);
				}
				break;
				
			case R.id.ll_wait_take_dilivery_goods: //待收货
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
					RemindUtils.toast(getActivity(), "请先去登录！",2000);
				}else{
					Intent intent=new Intent(getActivity(), MyOrderActivity.class);
					intent.putExtra("mark", 3);//把待收货标记传入MyOrderActivity，在订单界面可使用该标记
					startActivity(intent);
				}
				break;
				
			case R.id.ll_wait_appraise: //待评价
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
					RemindUtils.toast(getActivity(), "请先去登录！",2000);
				}else{
					Intent intent=new Intent(getActivity(), MyOrderActivity.class);
					intent.putExtra("mark", 4);//把待评价标记传入MyOrderActivity，在订单界面可使用该标记
					startActivity(intent);
				}
				break;
				
			case R.id.ll_collect: //我的收藏
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
					RemindUtils.toast(getActivity(), "请先去登录！",2000);
				}else{
					startActivity(new Intent(getActivity(), MyCollectionActivity.class));
				}
				break;
				
			case R.id.ll_receipt_address: //收货地址
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
					RemindUtils.toast(getActivity(), "请先去登录！",2000);
				}else{
					// Passes the id cached at the last resume rather than a fresh read.
					startActivity(new Intent(getActivity(), ReceiptAddressActivity.class).putExtra("user_id", Account_user_id));
				}
				break;
				
			case R.id.ll_my_coupon: //我的优惠券
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
					RemindUtils.toast(getActivity(), "请先去登录！",2000);
				}else{
					startActivity(new Intent(getActivity(), MyCouponActivity.class).putExtra("mark", 0));
				}
				break;
				
			case R.id.ll_problem: //常见问题
				startActivity(new Intent(getActivity(), ProblemActivity.class));
				break;
				
			case R.id.ll_exit_login: //退出登录
				// State is cleared first, so the views are already in logged-out form when the
				// user comes back from the login screen.
				clearAccount();
				startActivity(new Intent(getActivity(), PhoneLogin.class));
				break;
				
			case R.id.ll_sign_in: //签到领积分
				// The request URL is built from the current user id.
				getSignIn();
				break;

			case R.id.ll_change_uname: //修改昵称（只在已登录布局中）
				startActivity(new Intent(getActivity(), ChangeNickNameActivity.class).putExtra("nick_name", tv_username.getText().toString()));
				break;
			case R.id.tv_integral: //积分商城（只在已登录布局中）
				startActivity(new Intent(getActivity(), IntegralMall.class));
				break;
			case R.id.ll_my_shoppingcar: //我的购物车：切到购物车导航
				// Switches tab by clicking the host activity's rb_square button, so the host
				// layout must contain that id.
				getActivity().findViewById(R.id.rb_square).performClick();
				break;
			case R.id.ll_my_accountinfo: //账户信息
			// These four rows share one login check and then branch on the view id to pick the
			// activity; ll_record falls to the last branch.
			case R.id.ll_apply_settled: //申请入驻
			case R.id.ll_luckydraw_record: //抽奖记录
			case R.id.ll_record: //我的记录
				if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
					RemindUtils.toast(getActivity(), "请先去登录！",2000);
				}else if (view.getId() == R.id.ll_my_accountinfo) {
					startActivity(new Intent(getActivity(), ChangeAccountInfoActivity.class));
				}else if (view.getId() == R.id.ll_apply_settled) {
					startActivity(new Intent(getActivity(), ApplySettledActivity.class));
				}else if (view.getId() == R.id.ll_luckydraw_record) {
					startActivity(new Intent(getActivity(), LuckydrawRecordActivity.class));
				}else{
					startActivity(new Intent(getActivity(), RecordActivity.class));
				}
				break;
		}
		
	}
	
	
	//清除账户数据，退出登录所用
	public void clearAccount(){
		
		// Removes every key in save_account_info, not only user_id.
		sharedPreferences.edit().clear().commit();
		iv_user_head_img.setVisibility(View.VISIBLE);//显示头像
		
		iv_user_head_img.setBackgroundResource(R.drawable.personal_avatar);//设置头像
		// The default avatar is a background, so clearing the image drawable lets it show instead
		// of the previous user's picture.
		iv_user_head_img.setImageDrawable(null);//去掉上一个用户的头像图片
		
		tv_payment_num.setVisibility(View.GONE);//待支付数量隐藏
		tv_dilivery_num.setVisibility(View.GONE);//待发货数量隐藏
		tv_take_over_goods_num.setVisibility(View.GONE);//待收货数量隐藏
		tv_appraise_num.setVisibility(View.GONE);//待评价数量隐藏
		
		ll_account_no_login.setVisibility(View.VISIBLE);//显示“未登录”布局
		ll_account.setVisibility(View.GONE);//隐藏已登录布局
		
		ll_exit_login.setVisibility(View.GONE);//隐藏退出按钮
	}
	
	//刷新用户信息
	public void refreshAccount(){
		// Reassigned on every refresh, so once any resume has run, clearAccount has a handle to
		// use.
		sharedPreferences = getActivity().getSharedPreferences("save_account_info", Context.MODE_PRIVATE);
		Account_user_id=MyApplication.getAccount_user_id();//读取登录用户id
		Log.e("读取值--Account_user_id", Account_user_id);
		
		// An empty or null id shows the logged-out layout at once, with no request.
		if(TextUtils.isEmpty(Account_user_id)){//判断读取的账号是否为空，若为空
			
			ll_account_no_login.setVisibility(View.VISIBLE);//显示无登录布局
			ll_account.setVisibility(View.GONE);//隐藏已登录布局
			ll_exit_login.setVisibility(View.GONE);//隐藏退出按钮
			iv_user_head_img.setVisibility(View.VISIBLE);
			
		}else{//读取的账号不为空（用户已登录）
			
			// The request is asynchronous. The logged-in layout is shown below before the data
			// arrives, and the callback fills in the badges, points, avatar and name later.
			getAccountInfo();//调用获取用户信息方法
			
			ll_exit_login.setVisibility(View.VISIBLE);//显示退出按钮
			ll_account_no_login.setVisibility(View.GONE);//隐藏无登录布局
			ll_account.setVisibility(View.VISIBLE);//显示已登录布局
			iv_user_head_img.setVisibility(View.VISIBLE);
		}
	}
	
	//获取用户信息等
	public void getAccountInfo(){
		
		String url=Path.myAccountInfo;
		RequestParams params=new RequestParams();
		// Sends the user id read at call time, not the cached field.
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		
		//向服务器请求用户信息
		MyApplication.httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On network failure the views keep whatever they showed before.
				Toast.makeText(mActivity, "获取服务器数据失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json=responseInfo.result;
				try {
					JSONObject jo=new JSONObject(json);
					// error is the status flag. 1 means the data is present, 0 means the server
					// rejected the login, and any other value changes nothing. A missing field
					// throws and ends up in the catch.
					int error=jo.getInt("error");
					if(error==1){
						JSONObject JB=jo.getJSONObject("content");
						String daifukuan=JB.getString("daifukuan"); //待付款数量
						String daifahuo=JB.getString("daifahuo"); //待发货数量
						String daishouhuo=JB.getString("daishouhuo");//待收货数量
						String daipingjia=JB.getString("daipingjia");//待评价数量
						is_check=JB.getString("is_check");
						suppliers_id=JB.getString("suppliers_id");
						
						JSONObject JB_info=JB.getJSONObject("info");
						String headimgurl=JB_info.getString("headimgurl");
						String uname=JB_info.getString("uname");
						String user_name=JB_info.getString("user_name");
		                surplus=JB_info.getString("surplus");
		                // Shares the balance app-wide through a static field.
		                MyApplication.balance=surplus;
		                integral=JB_info.getString("integral");
		                p_jifen.setText("积分："+integral);
		             
		                
		                // Compared as text, so only the exact string "0" hides the badge; a count
		                // of "3" shows the badge with the text 3.
		                if (daifukuan.equals("0")) { //待付款数量为"0"时，隐藏待付款文本列表
							tv_payment_num.setVisibility(View.GONE);
						} else { //待付款数量不为0时，显示待付款数量文本列表
							tv_payment_num.setVisibility(View.VISIBLE);
							tv_payment_num.setText(daifukuan);
						}
						
						if (daifahuo.equals("0")) {
							tv_dilivery_num.setVisibility(View.GONE);
						} else {
							tv_dilivery_num.setVisibility(View.VISIBLE);
							tv_dilivery_num.setText(daifahuo);
						}
						
						if (daishouhuo.equals("0")) {
							tv_take_over_goods_num.setVisibility(View.GONE);
						} else {
							tv_take_over_goods_num.setVisibility(View.VISIBLE);
							tv_take_over_goods_num.setText(daishouhuo);
						}
						
						if (daipingjia.equals("0")) {
							tv_appraise_num.setVisibility(View.GONE);
						} else {
							tv_appraise_num.setVisibility(View.VISIBLE);
							tv_appraise_num.setText(daipingjia);
						}
						
						
						
						// An empty URL falls back to a drawable chosen by sex and set as the
						// background: getSex() 0 picks head_boy and any other value picks
						// head_girl. Otherwise Picasso loads the URL into the image
						// asynchronously.
						if(headimgurl.equals("")){
							if(MyApplication.getSex()==0){
								iv_user_head_img.setBackgroundResource(R.drawable.head_boy);
							}else{
								iv_user_head_img.setBackgroundResource(R.drawable.head_girl);
							}
							
						}else{
							Picasso.with(mActivity).load(headimgurl).into(iv_user_head_img);
							
						}
						
						// A nickname wins. Without one the account name is shown, masked when it
						// has at least 11 characters.
						if(uname.equals("")){
							//判断手机号，将手机号中间四位数字变成****
							if(user_name.length()>=11){
								
								// Keeps the first three characters and everything from index 7, so
								// "13812345678" becomes "138****5678"; a 12-character name keeps
								// its last five.
								String start_phone=user_name.substring(0, 3);
								String last_phone=user_name.substring(7);
								
								tv_username.setText(start_phone+"****"+last_phone);
							}else{
								tv_username.setText(user_name);
							}
						}else{
							tv_username.setText(uname);
						}
					}else if(error==0){
						String content=jo.getString("content");
						RemindUtils.toast(mActivity, content+"！请重新登录", 1000);
						// Only user_id is blanked here, unlike clearAccount, which wipes the whole
						// file. The layout is then reset the same way as a logout.
						SharedPreferences sharedPreferences=mActivity.getSharedPreferences("save_account_info", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor=sharedPreferences.edit();
						editor.putString("user_id", "");
						editor.commit();
						tv_payment_num.setVisibility(View.GONE);//待支付数量隐藏
						tv_dilivery_num.setVisibility(View.GONE);//待发货数量隐藏
						tv_take_over_goods_num.setVisibility(View.GONE);//待收货数量隐藏
						tv_appraise_num.setVisibility(View.GONE);//待评价数量隐藏
						ll_account_no_login.setVisibility(View.VISIBLE);//显示无登录布局
						ll_account.setVisibility(View.GONE);//隐藏已登录布局
						ll_exit_login.setVisibility(View.GONE);//隐藏退出登录按钮
						iv_user_head_img.setVisibility(View.VISIBLE);//显示头像
					}
					
				} catch (JSONException e) {
					// Malformed JSON is only printed, and the views keep their previous state.
					e.printStackTrace();
				}
			}
		});
	}
	
	//签到领取积分
	public void getSignIn(){
		// Path.SignIn is a template, and its #user_id# placeholder is replaced with the current
		// id.
		final String url=Path.SignIn.replace("#user_id#", MyApplication.getAccount_user_id());
		MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(mActivity, "获取服务器数据失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json=responseInfo.result;
				try {
					JSONObject jo=new JSONObject(json);
					int error=jo.getInt("error");
					// 1 means the sign-in was accepted. The dialog shows the server message, and
					// confirming re-requests account info so the points text updates.
					if(error==1){
					String content = jo.getString("content");
					Log.e("获取签到信息10",  content + "");
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setMessage(content);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getAccountInfo();
							// Dismisses through the field, which holds this dialog because it is
							// assigned right after create.
							FragmentPersonalcenter.this.dialog.dismiss();
						}
					});
					dialog = builder.create();
					dialog.show();		
					
					}else if(error==2){
						String content = jo.getString("content");
						Log.e("获取签到信息10",  content + "");
						CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
						builder.setTitle("提示");
						builder.setMessage(content);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								FragmentPersonalcenter.this.dialog.dismiss();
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

	
}
