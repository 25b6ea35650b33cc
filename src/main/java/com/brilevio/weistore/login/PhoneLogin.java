/*
 * Logs a user in either with a phone number and SMS code or through WEIXIN authorisation, then
 * finishes and hands a result code back to the caller. The phone path validates input and then
 * either requests a code, starting a 60-second lock on the resend button, or posts number and code
 * to the login endpoint. On success it stores user_id and username and returns the mark extra as
 * the result. The WEIXIN path chains doOauthVerify, umAuthListener, getPlatformInfo,
 * umInfoListener and weixinLogin. If the server has no phone bound, weixinLogin forwards to
 * AuthorizedLoginActivity; otherwise it saves user_id and sets the result itself.
 */
package com.brilevio.weistore.login;

import android.app.Activity;
import android.content.Context;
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

public class PhoneLogin extends Activity {
    @ViewInject(R.id.edit_phone)
    private EditTextWithDel edit_phone;
    @ViewInject(R.id.edit_verification_code)
    private EditTextWithDel edit_verification_code;
    @ViewInject(R.id.ll_phone_login)
    private LinearLayout ll_phone_login;
    @ViewInject(R.id.tv_send_verification_code)
    private TextView tv_send_verification_code;
    @ViewInject(R.id.ll_send_verification_code)
    private LinearLayout ll_send_verification_code;
    @ViewInject(R.id.ll_weixin_login)
    private LinearLayout ll_weixin_login;
    @ViewInject(R.id.linear_login_btn2)
    private LinearLayout linear_login_btn2;
    @ViewInject(R.id.linear_login_btn1)
    private LinearLayout linear_login_btn1;
    /**
     * A new timer is made on every successful send request; onFinish reads this field, so it must
     * point at the running timer.
     */
    private Countdown countdown = null;
    boolean isPhoneEnabled = false;
    /**
     * Both values are captured at click time and read later by the asynchronous request callbacks,
     * so they keep whatever was entered when the button was pressed.
     */
    private String phoneNum;
    private String verificationCode;
    MyApplication application;
    /**
     * Set from the launching intent's mark extra, 0 when absent, and used as the result code on
     * both login paths.
     */
    int mark;
    /**
     * These four fields are filled by umInfoListener just before weixinLogin reads them into the
     * request body.
     */
    private String headimgurl;
    private String nickname;
    private String unionid;
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wixin_login);
        // Injection has to follow setContentView and come before the fields are touched below, or
        // the annotated views would still be null.
        ViewUtils.inject(this);
        application = (MyApplication) getApplication();
        ll_phone_login.setOnTouchListener(ClickTools.TouchDark);
        // An alpha of 150 out of 255 leaves the button backgrounds about 59% opaque.
        linear_login_btn2.getBackground().setAlpha(150);
        linear_login_btn1.getBackground().setAlpha(150);
        mark = getIntent().getIntExtra("mark", 0);
    }

    @OnClick({R.id.ll_back, R.id.ll_phone_login, R.id.tv_send_verification_code, R.id.ll_weixin_login})
    public void clickMethod(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_phone_login://登录
                verificationCode = edit_verification_code.getText().toString().trim();
                phoneNum = edit_phone.getText().toString().trim();
                // The checks run in order (empty number, bad format, empty code), so only the
                // first failing one shows a message and login runs only when all pass.
                if (TextUtils.isEmpty(phoneNum))
                    RemindUtils.toast(getApplicationContext(), "请输入手机号", 1000);
                else if (!VerificationUtils.checkPhoneNumber(phoneNum))
                    RemindUtils.toast(getApplicationContext(), "请输入正确格式手机号码", 1000);
                else if (TextUtils.isEmpty(verificationCode))
                    RemindUtils.toast(getApplicationContext(), "请输入验证码", 1000);
                else
                    login();
                break;
            case R.id.tv_send_verification_code://获取验证码
                phoneNum = edit_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum))
                    RemindUtils.toast(getApplicationContext(), "请输入手机号", 1000);
                else if (!VerificationUtils.checkPhoneNumber(phoneNum))
                    RemindUtils.toast(getApplicationContext(), "请输入正确格式手机号码", 1000);
                else {
                    // This gives 60000 ms with a tick every 1000 ms. The timer starts before the
                    // request returns, so resend stays locked even if sending fails.
                    countdown = new Countdown(60 * 1000, 1000);
                    countdown.start();
                    sendcoad();
                }
                break;
            case R.id.ll_weixin_login:
                // If the WEIXIN app is not installed, the click does nothing and gives no message.
                if (MyApplication.mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {

                    // The outcome arrives in umAuthListener, which depends on onActivityResult
                    // passing results on to the share API.
                    MyApplication.mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
                break;
        }
    }

    private void sendcoad() {
        // The phone number goes only into the URL of a GET request.
        String url = Path.sendVerificationCode(phoneNum);
        MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(PhoneLogin.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                try {
                    Log.e("74442--getDownLoad", "----------------------------------------------------");
                    JSONObject obj = JSON.parseObject(json);
                    // Only "0" and "1" produce a toast; any other value, or a parse exception
                    // caught below, leaves the user with no message.
                    String error = obj.getString("error");
                    Log.d("解析-error:", error);
                    String content = obj.getString("content");
                    Log.d("解析-content:", content);
                    if (error.equals("0")) {// 1为成功，0为失败
                        //发送失败
                        RemindUtils.toast(getApplicationContext(), content, 1000);

                    } else if (error.equals("1")) {
                        //发送成功
                        RemindUtils.toast(getApplicationContext(), content + ",请注意查收！", 1000);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    //验证码重发倒计时
    class Countdown extends CountDownTimer {
        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button: the label becomes the resend text, it is clickable again, and
            // it goes back to the red style.
            countdown.cancel();
            tv_send_verification_code.setText("重新发送");
            tv_send_verification_code.setClickable(true);
            ll_send_verification_code.setBackgroundResource(R.drawable.btn_red_white_style);
            tv_send_verification_code.setTextColor(getResources().getColor(R.color.bg_login_red_btn));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs about once a second and keeps the button disabled and grey. Integer division
            // drops the fraction, so 42500 ms left shows as 42s.
            tv_send_verification_code.setClickable(false);
            ll_send_verification_code.setBackgroundResource(R.drawable.btn_gray_white_style);
            tv_send_verification_code.setText("重新发送(" + (millisUntilFinished / 1000) + "s)");
            tv_send_verification_code.setTextColor(getResources().getColor(R.color.gray_line));
        }

    }

    /**
     * 登录请求
     */
    private void login() {
        // Number and code are sent twice, once in the URL built by Path.login and once as the
        // username and code body fields.
        final String url = Path.login(phoneNum, verificationCode);
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", phoneNum);
        params.addBodyParameter("code", verificationCode);
        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(PhoneLogin.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                System.out.println(json);
                JSONObject obj_login = JSON.parseObject(json);
                String error_login = obj_login.getString("error");
                String content_login = obj_login.getString("content");
                String user_id = obj_login.getString("user_id");
                // A "0" shows the server's content text and stays on the screen; any other value
                // except "1" does nothing.
                if (error_login.equals("0")) {
                    RemindUtils.toast(getApplicationContext(), content_login, 1000);
                } else if (error_login.equals("1")) {
                    // commit writes synchronously, so user_id and username are on disk before the
                    // activity finishes.
                    SharedPreferences sharedPreferences = getApplication().getSharedPreferences("save_account_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("user_id", user_id);
                    editor.putString("username", phoneNum);
                    editor.commit();
                    // The caller gets back exactly the mark it passed, or 0 if it passed none.
                    setResult(mark);//提交返回结果，与微信登录相同
                    finish();
                }

            }
        });
    }

    /**
     * 第三方接口回调结果
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Authorisation alone does not give profile data, so a second request fetches it and
            // reports to umInfoListener.
            MyApplication.mShareAPI.getPlatformInfo(PhoneLogin.this, share_media, umInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }
    };
    private UMAuthListener umInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // A null map ends the flow silently, with no toast and no server request.
            if (map != null) {
                headimgurl = map.get("profile_image_url");
                nickname = map.get("screen_name");
                unionid = map.get("unionid");
                openid = map.get("openid");
                weixinLogin();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "get fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "get cancel", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the share API would never deliver the authorisation result to
        // umAuthListener.
        MyApplication.mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private void weixinLogin() {
        final String url = Path.weixinLogin;
        RequestParams psParams = new RequestParams();
        psParams.addBodyParameter("nickname", nickname);
        psParams.addBodyParameter("headimgurl", headimgurl);
        psParams.addBodyParameter("unionid", unionid);
        psParams.addBodyParameter("openid", openid);
        MyApplication.httpUtils.send(HttpRequest.HttpMethod.POST, url, psParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                try {
                    System.out.println(json);
                    // This parser's get throws JSONException when a key is missing; that is caught
                    // below, so the activity then stays open.
                    org.json.JSONObject obj_login = new org.json.JSONObject(json);
                    // A JSON null comes back as JSONObject.NULL, whose string is "null", so the
                    // isNull test below is what detects it, not the empty-string check.
                    String user_id = obj_login.get("user_id").toString();
                    String mobile_phone = obj_login.get("mobile_phone").toString();
                    if (obj_login.isNull("mobile_phone") || mobile_phone.equals("")) {
                        Intent intent = new Intent(PhoneLogin.this, AuthorizedLoginActivity.class);
                        intent.putExtra("user_id", user_id);
                        // With FORWARD_RESULT the binding screen's result goes to whoever started
                        // this activity, which finishes right after, so the caller still gets a
                        // result.
                        intent.putExtra("mark", mark).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);//绑定手机后的结果交给启动登录的页面
                        startActivity(intent);
                    } else {
                        // Only user_id is saved here, through MyApplication.sharedPreferences
                        // instead of the save_account_info file that login() opens by name.
                        SharedPreferences.Editor editor = MyApplication.sharedPreferences.edit();
                        editor.putString("user_id", user_id);
                        editor.commit();
                        //提交返回结果
                        if (mark == 1) {
                            setResult(1);
                        } else if (mark == 2) {
                            setResult(2);
                        } else if (mark == 4) {
                            setResult(4);
                        }
                    }
                    // Runs after both branches, so this screen closes whether the user was sent to
                    // bind a phone or was logged in directly.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(PhoneLogin.this, "微信登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
