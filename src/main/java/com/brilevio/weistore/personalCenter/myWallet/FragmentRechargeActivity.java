/*
 * Recharge screen: the apply button checks the amount, sends it with the note and the chosen
 * payment code to the recharge request, and on success passes the returned parameters to WeChat or
 * Alipay. WeChat results arrive outside this screen, so the flag and order number are left in
 * MyApplication statics; Alipay runs on a worker thread and its result returns through the Handler
 * field to zfb_callback, which reports it to the server. A successful top-up sends the finish
 * broadcast, which this screen also listens for to close itself. The receiver is registered in
 * onCreate and unregistered in onDestroy, so the two must stay paired.
 */
package com.brilevio.weistore.personalCenter.myWallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brilevio.weistore.activity.SettleBaseActivity;
import com.brilevio.weistore.activity.base.BaseActivity;
import com.brilevio.weistore.activity.personalcenter.MyWalletActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ClickTools;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.lanrilio.weimall.R;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 我的钱包 充值：金额、备注，微信或支付宝支付。充值申请先成为未确认的记录，支付结果回调后才到账。
 */
public class FragmentRechargeActivity extends BaseActivity {

	/**
	 * The what code for the Alipay result message; handleMessage ignores any other code.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/** 支付方式编号（与结算页的支付列表一致）：4 微信，5 支付宝 */
	private static final String PAY_WX = "4", PAY_ZFB = "5";

	@ViewInject(R.id.tv_recharge_amount)
	private EditText tv_recharge_amount;// 充值金额

	@ViewInject(R.id.tv_vip_note)
	private EditText tv_vip_note;// 会员备注

	@ViewInject(R.id.rb_pay_wx)
	private RadioButton rb_pay_wx;// 微信支付

	@ViewInject(R.id.rb_pay_zfb)
	private RadioButton rb_pay_zfb;// 支付宝支付

	@ViewInject(R.id.tv_btn_apply)
	private TextView tv_btn_apply;

	private ExitBroadCastReceiver broadCastReceiver;

	public FragmentRechargeActivity() {
		super(R.layout.fragment_my_wallet_recharge);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_tittle.setText("充值");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_btn_apply.setOnTouchListener(ClickTools.TouchDark);
		// 申请记录中"充值"带来的金额和留言（经 MyWalletActivity 传入），用过即清
		tv_recharge_amount.setText(MyWalletActivity.cz_money);
		tv_vip_note.setText(MyWalletActivity.cz_note);
		MyWalletActivity.cz_money = "";
		MyWalletActivity.cz_note = "";
		// 充值成功后（微信回调页发出）关闭本页
		broadCastReceiver = new ExitBroadCastReceiver();
		registerReceiver(broadCastReceiver, new IntentFilter("com.BroadCastReceiver.finish"));
	}

	public class ExitBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			FragmentRechargeActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadCastReceiver);
	}

	@OnClick(R.id.tv_btn_apply)
	public void clickMethod(View v) {
		switch (v.getId()) {
		case R.id.tv_btn_apply:// 提交
			String amount = tv_recharge_amount.getText().toString().trim();
			String note = tv_vip_note.getText().toString().trim();
			if (TextUtils.isEmpty(amount)) {
				RemindUtils.toast(context, "请输入充值金额", 2000);
				return;
			}
			// Alipay only when its button is checked; any other state, including neither checked,
			// pays by WeChat.
			recharge(amount, note, rb_pay_zfb.isChecked() ? PAY_ZFB : PAY_WX);
			break;
		}
	}

	/**
	 * 提交充值申请，服务器返回订单号和支付参数后调起微信或支付宝
	 */
	private void recharge(String amount, String note, final String payment) {
		String url;
		try {
			// Both values are URL-encoded as UTF-8 before Path.recharge builds the GET URL; if
			// encoding throws, the method returns before the loading dialog appears.
			url = Path.recharge(MyApplication.getAccount_user_id(), URLEncoder.encode(amount, "UTF-8"),
					URLEncoder.encode(note, "UTF-8"), payment);
		} catch (Exception e) {
			return;
		}
		loadingDialog.show();
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingDialog.dismiss();
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				try {
					JSONObject js = new JSONObject(responseInfo.result);
					// 0: 已生成充值订单；其他: content 为提示
					if (js.getInt("error") != 0) {
						RemindUtils.toast(context, js.getString("content"), 2000);
						return;
					}
					String order_sn = js.getString("order_sn");
					// WeChat needs the jsApiParameters object inside pay_online, while for Alipay
					// pay_online itself is the order string.
					if (payment.equals(PAY_WX)) {
						weixin_pay(js.getJSONObject("pay_online").getJSONObject("jsApiParameters"), order_sn);
					} else {
						zhifubao_pay(js.getString("pay_online"), order_sn);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 微信支付：结果由 WXPayEntryActivity 按 WX_pay_mark=3 走充值回调
	 */
	private void weixin_pay(JSONObject jwx, String order_sn) throws Exception {
		PayReq req = SettleBaseActivity.payReq(jwx);
		// Set before sendReq so they are in place when WeChat hands control back to the app.
		MyApplication.WX_pay_mark = 3;// 微信支付返回回调：充值
		MyApplication.Order_sn = order_sn;
		((MyApplication) getApplication()).api.sendReq(req);
	}

	/**
	 * 支付宝支付（须在子线程调用），结果交给 Handler 上报服务器
	 */
	private void zhifubao_pay(final String orderInfo, final String order_sn) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay blocks until Alipay finishes, so it must stay off the main thread; the order
				// number travels with the result so the callback can name the order.
				String result = new PayTask(FragmentRechargeActivity.this).pay(orderInfo, true);
				Handler.obtainMessage(SDK_PAY_FLAG, new String[] { result, order_sn }).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can start the network call and show toasts.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				String[] res = (String[]) msg.obj;
				// Passes the status derived by SettleBaseActivity.resultStatus from the raw
				// result, and res[1], the order number packed by zhifubao_pay.
				zfb_callback(SettleBaseActivity.resultStatus(res[0]), res[1]);
				break;
			}
		};
	};

	/**
	 * 支付宝结果回调：9000 时服务器确认到账
	 */
	private void zfb_callback(String resultStatus, String order_sn) {
		// Sent for every Alipay outcome, with the status in the request, so the server decides
		// whether the order is paid.
		String url = Path.recharge_zfb_Callback(resultStatus, order_sn, MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject js = new JSONObject(responseInfo.result);
					if (js.getInt("error") == 0) {
						RemindUtils.toast(context, "充值成功", 2000);
						// 发送广播关闭钱包等页面和本页
						sendBroadcast(new Intent("com.BroadCastReceiver.finish"));
					} else {
						RemindUtils.toast(context, js.getString("content"), 2000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
