/*
 * Lets the user request a withdrawal from the wallet. A click on the apply button checks the
 * amount and member note, then a background thread sends both to the server and posts the reply to
 * a main-thread handler. The worker and handler share strResult. The submitting flag is set before
 * the thread starts and cleared at the top of handleMessage, so only one request is under way at a
 * time. When the reply's error field is "1" the screen opens the wallet page with mark 3,
 * broadcasts a finish action and closes; when it is "0" it shows the server's content text.
 */
package com.brilevio.weistore.personalCenter.myWallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevio.weistore.activity.base.BaseActivity;
import com.brilevio.weistore.activity.personalcenter.MyWalletActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ClickTools;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.net.URLEncoder;

/**
 * 我的钱包 提现
 * 
 */
public class WithdrawActivity extends BaseActivity {

    /**
     * Raw reply text, written by the worker thread before it posts message 1 and read by the
     * handler only after that message arrives.
     */
    private String strResult;

    @ViewInject(R.id.tv_withdraw_amount)
    private EditText tv_withdraw_amount;//提现金额

    @ViewInject(R.id.tv_vip_note)
    private EditText tv_vip_note;//会员备注
    /**
     * Trimmed input copied at click time, so the worker reads these strings rather than the live
     * views; the thread is started after they are set, so it sees the values.
     */
    private String withdraw_amount;
    private String vip_note;
    /** True from a click's request until its reply (or failure) reaches the handler: one request at a time. */
    private boolean submitting;

    @ViewInject(R.id.tv_btn_apply)
    private TextView tv_btn_apply;

    public WithdrawActivity() {
        super(R.layout.fragment_my_wallet_withdraw);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_tittle.setText("提现");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_btn_apply.setOnTouchListener(ClickTools.TouchDark);
    }

    @OnClick(R.id.tv_btn_apply)
    public void clickMethod(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_apply:// 提交
                // A click while a request is under way does nothing.
                if (submitting) {
                    return;
                }
                withdraw_amount = tv_withdraw_amount.getText().toString().trim();
                vip_note = tv_vip_note.getText().toString().trim();
                if (TextUtils.isEmpty(withdraw_amount)) {
                    RemindUtils.toast(context, "请输入提现金额", 2000);
                    return;
                }
                if (TextUtils.isEmpty(vip_note)) {
                    RemindUtils.toast(context, "请输入会员备注", 2000);
                    return;
                }
                // Notes of up to 200 characters pass and 201 or more are rejected: a 200-character
                // note submits, while a 201-character one only shows the toast. For the amount,
                // only emptiness is checked here.
                if (vip_note.length() >= 200 + 1) {
                    RemindUtils.toast(context, "会员备注200字以内", 2000);
                    return;
                }
               
                submitting = true;
                Thread bindthread = new Thread(new DownLoadThread());
                bindthread.start();

                break;
        }

    }

    /**
     * Built during field initialisation on the main thread, so handleMessage runs there and may
     * show toasts, start activities and finish the screen.
     */
    Handler Handler = new Handler() {
        @SuppressWarnings("static-access")
        public void handleMessage(Message msg) {
            // Cleared for every message, including message 0 from a thrown request, so the button
            // accepts a new submit whatever the outcome.
            submitting = false;
            switch (msg.what) {
                case 1:
                    try {
                    // Any throw while parsing or reading the fields, such as a reply that is not a
                    // JSON object or has no error field, lands in the catch below and shows the
                    // server-data toast.
                    JSONObject obj_ =   JSON.parseObject(strResult);
                     String error_= obj_.getString("error");
                     String content =obj_.getString("content");
                   //错误提醒
                     Log.d("解析-error:",error_ );
                     Log.d("解析—content:",content);
                    // "1" is treated as success and "0" as a refusal whose content is shown; any
                    // other value does nothing beyond the flag reset above.
                    if(error_.equals("1")){
                        RemindUtils.toast(context, "提现申请，提交成功", 2000);
                        Log.e("解析-content---------1","----------"+content);
                        startActivity(new Intent(context, MyWalletActivity.class).putExtra("mark", 3));
                        // Sent after the wallet page is opened with mark 3. Any receiver
                        // registered for this action gets it; this screen closes itself.
                        Intent intent = new Intent("com.BroadCastReceiver.finish");
                        context.sendBroadcast(intent); 
                        finish();
                    }else if(error_.equals("0")){
                        RemindUtils.toast(context, content, 2000);
                        Log.e("解析-content---------0","-------------"+content);
                    }
                    } catch (Exception e) {
                        RemindUtils.toast(context, "获取服务器数据失败", 2000);
                    }
                    break;

                default:
                    break;
            }
        };
    };

    // *** 服务器通信Thread 提交我的钱包，提现申请的信息***
    public class DownLoadThread implements Runnable {
        @Override
        public void run() {
            try {

                // If connectService throws, message 0 only ends the request.
                strResult = "";
                // Amount and note are URL-encoded as UTF-8 and passed with the account id to
                // Path.withdraw, whose result is the address connectService requests.
                String validateUrl = Path.withdraw(MyApplication.Account_user_id, URLEncoder.encode(withdraw_amount, "UTF-8"), URLEncoder.encode(vip_note, "UTF-8")); 
               
                Log.e("提现-提交数据：","MyApplication.Account_user_id"+MyApplication.Account_user_id+"金额："+withdraw_amount+"备注："+vip_note);
                strResult = DownLoadUtils.connectService(validateUrl);
                Log.e("提现-提交数据：", strResult);
                // Message 1 asks the handler to parse strResult; it is sent only after
                // connectService has returned.
                Handler.sendEmptyMessage(1);


            } catch (Exception e) {
                e.printStackTrace();
                Handler.sendEmptyMessage(0);
            }
        }
    }


}
