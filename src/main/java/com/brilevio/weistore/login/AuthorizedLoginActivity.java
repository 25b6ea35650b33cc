/*
 * Runs a login screen with two routes: a phone number with an SMS code and a referrer number, or
 * Weixin authorization through the Umeng share API. Taps reach clickMethod, which checks the
 * inputs, stores them in fields, and then calls sendcoad or login. The Weixin route passes profile
 * values through fields along a chain: umAuthListener, then umInfoListener, then weixinLogin.
 * Either successful login saves a user id in shared preferences, copies the mark extra into the
 * result code and finishes. onActivityResult passes results on to the share API so it can finish
 * the authorization it launched.
 */
package com.brilevio.weistore.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.EditTextWithDel;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ClickTools;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.utils.VerificationUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanrilio.weimall.R;

import java.util.Map;

import org.json.JSONException;

public class AuthorizedLoginActivity extends Activity 
{
	/**
	 * ViewUtils.inject in onCreate fills these view fields from the layout, so they are null until
	 * it has run.
	 */
	@ViewInject(R.id.ll_phone_login)
	private LinearLayout ll_phone_login;
	@ViewInject(R.id.edit_phone)
	private EditTextWithDel edit_phone;
	@ViewInject(R.id.tui_edit_phone)
	private EditTextWithDel tui_edit_phone;
	@ViewInject(R.id.edit_verification_code)
	private EditTextWithDel edit_verification_code;
	@ViewInject(R.id.tv_send_verification_code)
	private TextView tv_send_verification_code;
	@ViewInject(R.id.ll_send_verification_code)
	private LinearLayout ll_send_verification_code;
	@ViewInject(R.id.ll_weixin_login)
	private LinearLayout ll_weixin_login;
	@ViewInject(R.id.linear_login_btn1)
	private LinearLayout linear_login_btn1;
	@ViewInject(R.id.linear_login_btn2)
	private LinearLayout linear_login_btn2;	
	
	/**
	 * clickMethod sets these from the inputs on each tap, and sendcoad and login read them later,
	 * so those methods always see the values from the latest tap.
	 */
	private String verificationCode;
	private String phoneNum;
	/**
	 * A new timer is created on every send tap.
	 */
	private Countdown countdown = null;
	
	boolean isPhoneEnabled = false;
	private String user_id;
	/**
	 * Read from the launching intent, and 0 when the extra is absent. Only 1, 2 and 4 are passed
	 * to setResult; any other value leaves the activity's default result.
	 */
	int mark;
	MyApplication application;
	/**
	 * umInfoListener fills these profile values just before it calls weixinLogin, which posts
	 * them.
	 */
	private String headimgurl;
	private String nickname;
	private String unionid;
	private String openid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features can't be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.phone_login);
		// Fills the @ViewInject fields from the layout just set, so it must run after
		// setContentView and before the field uses below.
		ViewUtils.inject(this);
		application = (MyApplication) this.getApplication();
		ll_phone_login.setOnTouchListener(ClickTools.TouchDark);
		linear_login_btn2.getBackground().setAlpha(150);
		linear_login_btn1.getBackground().setAlpha(150);
		mark=getIntent().getIntExtra("mark", 0);
		// Null when the launching intent carries no user_id extra.
		user_id=getIntent().getStringExtra("user_id");
	}

	/**
	 * Single handler for the back, send-code, phone-login and Weixin-login taps, routed by view
	 * id.
	 */
	@OnClick({ R.id.ll_back, R.id.ll_phone_login,R.id.ll_weixin_login,R.id.tv_send_verification_code })
	public void clickMethod(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.ll_back:
			finish();
			break;

		case R.id.tv_send_verification_code://发送验证码
			phoneNum = edit_phone.getText().toString().trim();
			
			if (TextUtils.isEmpty(phoneNum)) 
			{
				RemindUtils.toast(getApplicationContext(), "请输入手机号", 1000);
				return;
			}
			if(!VerificationUtils.checkPhoneNumber(phoneNum))
			{
				RemindUtils.toast(getApplicationContext(), "请输入正确格式手机号码", 1000);
				return;
			}
			// The 60 s timer with 1 s ticks starts before the request goes out, so the button
			// stays locked for the full minute whatever sendcoad's response is.
			this.countdown = new Countdown(60 * 1000, 1000);
			this.countdown.start();
			sendcoad();
			break;

		case R.id.ll_phone_login:

			verificationCode = edit_verification_code.getText().toString().trim();
			phoneNum = edit_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNum)) 
			{
				RemindUtils.toast(getApplicationContext(), "请输入手机号",1000);
				return;
			}
			if(!VerificationUtils.checkPhoneNumber(phoneNum))
			{
				RemindUtils.toast(getApplicationContext(), "请输入正确格式手机号码", 1000);
				return;
			
			}
			// The referrer number is required and must pass the same format check as the user's
			// own number.
			if (TextUtils.isEmpty(tui_edit_phone.getText().toString())) 
			{
				RemindUtils.toast(getApplicationContext(), "请输入推荐人手机号",1000);
				return;
			}
			if(!VerificationUtils.checkPhoneNumber(tui_edit_phone.getText().toString()))
			{
				RemindUtils.toast(getApplicationContext(), "请输入正确格式手机号码", 1000);
				return;
			
			}
		
			// The code itself is only checked for being non-empty; the server decides whether it
			// matches.
			if (TextUtils.isEmpty(verificationCode)) 
			{
				RemindUtils.toast(getApplicationContext(), "请输入验证码",1000);
				return;
			}
			 
			  login();
			
			break;
		case R.id.ll_weixin_login:
			
			// When Weixin isn't installed the tap does nothing.
			if(MyApplication.mShareAPI.isInstall(AuthorizedLoginActivity.this, SHARE_MEDIA.WEIXIN))
			{
			  MyApplication.mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN,umAuthListener);
			}
			
			break;
		}
	}
	private UMAuthListener umAuthListener = new UMAuthListener(){
    
    	@Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
    		// A successful authorization carries no profile, so a second call fetches it and
    		// delivers the result to umInfoListener.
    		MyApplication.mShareAPI.getPlatformInfo(AuthorizedLoginActivity.this, platform, umInfoListener);
        }
        
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
           Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }
     };
     
     private UMAuthListener umInfoListener = new UMAuthListener(){
        
		@Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
         
			// A null map ends the flow here and weixinLogin is never called; keys missing from a
			// non-null map come through as null values.
			if(info!=null)
			{
				 headimgurl=info.get("profile_image_url");
				 nickname=info.get("screen_name");
				 unionid=info.get("unionid");
				 openid=info.get("openid");
				 weixinLogin();
			}
        }
             
        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {

        	 Toast.makeText(getApplicationContext(), "get fail", Toast.LENGTH_SHORT).show();
        }
             
        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {
           
        	 Toast.makeText(getApplicationContext(), "get cancel", Toast.LENGTH_SHORT).show();
        }
    };
	
	class Countdown extends CountDownTimer {
		public Countdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			countdown.cancel();
			// Once the 60 s run out, the send button is red and clickable again.
			tv_send_verification_code.setText("重新发送");
			tv_send_verification_code.setClickable(true);
			ll_send_verification_code.setBackgroundResource(R.drawable.btn_red_white_style);
			tv_send_verification_code.setTextColor(getResources().getColor(R.color.bg_login_red_btn));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_send_verification_code.setClickable(false);
			ll_send_verification_code.setBackgroundResource(R.drawable.btn_gray_white_style);
			// Integer division drops the fraction of a second, so a tick at 59,800 ms left shows
			// 59s.
			tv_send_verification_code.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
			tv_send_verification_code.setTextColor(getResources().getColor(R.color.gray_line));
		}
	}

	//发送验证码
	private void sendcoad() 
	{
		
		// phoneNum was set and checked by clickMethod just before this call.
		String url=Path.sendVerificationCode(phoneNum);
		
		MyApplication.httpUtils.send(
				HttpRequest.HttpMethod.GET,
				url, 
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(AuthorizedLoginActivity.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String json = info.result;
						// Malformed JSON or a missing error key lands in the empty catch below,
						// and the user then sees no message.
						try 
						{
							Log.e("74442--getDownLoad", "----------------------------------------------------");
							JSONObject obj =JSON.parseObject(json);
							String error = obj.getString("error");
							Log.d("解析-error:", error);
							String content = obj.getString("content");
							Log.d("解析-content:", content);
							// An error of "0" shows the server's content as it is. "1" adds a
							// reminder to check for the message. Any other value shows nothing.
							if(error.equals("0"))
							{
								RemindUtils.toast(getApplicationContext(), content,1000);
							}else if (error.equals("1"))
							{
								RemindUtils.toast(getApplicationContext(), content+",请注意查收！",1000);
							}
						} catch (Exception e) 
						{
						}
					}
				});
	}
	//登录
	private void login() 
	{
		// Phone and code travel both in the URL from Path.login and in the POST body. The body
		// also carries the referrer number and the user_id from the intent.
		String url=Path.login(phoneNum, verificationCode);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phoneNum);
		params.addBodyParameter("telephone", tui_edit_phone.getText().toString());
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("code", verificationCode);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST,url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(AuthorizedLoginActivity.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						
						String json = info.result;
						System.out.println(json);
						JSONObject obj_login = JSON.parseObject(json);
						
						Toast.makeText(AuthorizedLoginActivity.this, "微信登录成功1:" + obj_login+"user_id:"+user_id, 50000).show();
						String error_login = obj_login.getString("error");
						String	content_login = obj_login.getString("content");
						// "0" is treated as a refusal: the server's message is shown and the
						// screen stays open for another try. "1" is treated as success.
						if(error_login.equals("0"))
						{
							RemindUtils.toast(getApplicationContext(), content_login,1000);
						}else if (error_login.equals("1"))
						{
							RemindUtils.toast(getApplicationContext(), content_login,1000);
							// The user_id saved here is the one received in the intent, not a
							// value taken from the response.
							SharedPreferences.Editor edit = MyApplication.sharedPreferences.edit();
							edit.putString("user_id", user_id);
							edit.commit();
							// The mark given by the caller is returned as the result code so the
							// caller can tell which flow finished.
							if(mark==1)
							{
							  setResult(1);
							}else if(mark==2)
							{
							  setResult(2);
							}else if(mark==4)
							{
							 setResult(4);
							}
							
							finish();
						}
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the share API never gets the result of the Weixin screen it
		// opened, and the listeners above would not be called.
		MyApplication.mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	//微信登录
 private void weixinLogin()
 {
		String url = Path.weixinLogin;
		RequestParams psParams = new RequestParams();
		// These four values come from the profile map read in umInfoListener.
		psParams.addBodyParameter("nickname",nickname);
		psParams.addBodyParameter("headimgurl",headimgurl);
		psParams.addBodyParameter("unionid",unionid);
		psParams.addBodyParameter("openid",openid);
		MyApplication.httpUtils.send(HttpRequest.HttpMethod.POST, url, psParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) 
					{
						try {
							String json = info.result;
							Toast.makeText(AuthorizedLoginActivity.this, "微信登录成功1:" + json, 50000).show();
							
							//根据json 的key拿到value 
							System.out.println(json);
							org.json.JSONObject obj_login = new org.json.JSONObject(json);
							// This local user_id hides the field, so the field keeps the intent's
							// value. org.json's getString throws JSONException when a key is
							// missing; that is caught below, so nothing is saved and the screen
							// stays open.
							String user_id=    obj_login.getString("user_id");
							String username=obj_login.getString("username");
							String headimgurl_= obj_login.getString("headimgurl") ; 
							// This login writes to a preferences file named save_account_info
							// through the application context, while phone login writes to
							// MyApplication.sharedPreferences.
							SharedPreferences sharedPreferences = AuthorizedLoginActivity.this
									.getApplication().getSharedPreferences("save_account_info", MODE_PRIVATE);
							SharedPreferences.Editor edit = sharedPreferences.edit();
							edit.putString("user_id", user_id);
							edit.putString("username", username);
							edit.putString("headimgurl_", headimgurl_);
							// commit writes synchronously, so the values are stored before finish
							// closes the screen.
							edit.commit();
							if(mark==1)
							{
							  setResult(1);
							}else if(mark==2)
							{
							  setResult(2);
							}else if(mark==4)
							{
							 setResult(4);
							}
							
							finish();
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) 
					{
						// A network failure leaves the screen open, so the user can tap the Weixin
						// button again.
						Toast.makeText(AuthorizedLoginActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	
}
