/*
 * Receives the WeChat client's callback once a payment ends and turns its result into app
 * navigation. On create or on a new intent, the shared API object routes the intent to onResp,
 * which handles only payment responses. A success for an order triggers a server confirmation via
 * callback, and a success for a recharge triggers one via rechage_callback; failure and cancel
 * only toast and redirect. Every branch reads static marks and ids on MyApplication that are set
 * elsewhere before payment starts, and onDestroy resets all of them.
 */
package com.lanrilio.weimall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.brilevio.weistore.activity.LingYuanGouActivity;
import com.brilevio.weistore.activity.personalcenter.MyGroupDetailActivity;
import com.brilevio.weistore.activity.personalcenter.MyOrderDetailActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ExitActivity;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.lanrilio.weimall.R;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	/**
	 * Assigned in onCreate and reused by onNewIntent, so it holds the same application instance
	 * for the activity's lifetime.
	 */
	MyApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		application = (MyApplication) getApplication();

		// handleIntent passes the intent's request or response to this handler, which is how
		// onResp gets called.
		application.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls in step with the response now
		// being handled.
		setIntent(intent);
		application.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付结果
		if (resp.getType() == 5) {
			switch (resp.errCode) {
			case 0:
				// A WX_pay_mark of 3 selects the recharge confirmation. Any other value goes to
				// the order confirmation, which picks its op from the same mark.
				if (MyApplication.WX_pay_mark==3) {
					rechage_callback();
			    } else {				
				callback();
			    }
				break;
			case -1:
				RemindUtils.toast(this, "支付失败...", 1000);
				// The order-detail redirect and broadcast are skipped for recharges and when
				// DZF_mark is 1. The activity is finished in every case.
				if (MyApplication.WX_pay_mark!=3&&MyApplication.DZF_mark!=1) {
					intent_to_orderdetail();
					sendbroadcast();
				}
				finish();
				break;
			case -2:
				RemindUtils.toast(this, "取消微信支付", 1000);
				if (MyApplication.WX_pay_mark!=3&&MyApplication.DZF_mark!=1) {
					intent_to_orderdetail();
					sendbroadcast();
				}
				finish();
				break;
			}
		}
	}

	/**
	 * @Title: sendbroadcast
	 * @Description: 发送广播
	 */
	private void sendbroadcast() {
		// Activities listening for ExitActivity.FINISH_ACTIVITY close on this broadcast, so only
		// the newly started detail screen stays on top.
		Intent intent = new Intent();
		intent.setAction(ExitActivity.FINISH_ACTIVITY);
		sendBroadcast(intent);
		finish();
	}

	/**
	 * @Title: callback
	 * @Description: 支付成功的回调
	 */
	private void callback() {

		String url = Path.SC_WeXinpaySuccessCallback;
		// op stays empty unless WX_pay_mark is 1 or 2. For example, a mark of 1 posts op=flows and
		// a mark of 2 posts op=flow.
		String op = "";
		if (MyApplication.WX_pay_mark == 1) {
			op = "flows";
		} else if (MyApplication.WX_pay_mark == 2) {
			op = "flow";
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("op", op);
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		params.addBodyParameter("order_id", MyApplication.Order_id);

		MyApplication
				.getNetUtils()
				.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// A network failure only shows a toast. The activity is not
								// finished here.
								Toast.makeText(WXPayEntryActivity.this,
										"获取服务器数据失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> arg0) {
								String json = arg0.result;
								try {
									JSONObject js = new JSONObject(json);

									// A reply with no "error" key is treated as a failed payment.
									if (js.has("error")) {
										if (js.getInt("error") == 0) {
											RemindUtils.toast(
													WXPayEntryActivity.this,
													"支付成功", 1000);
											// Branches are tested in order, so DZF_Detail_mark 1
											// wins over all others. With WX_pay_mark 2 and
											// Jfdh_mark neither 0 nor 2, no screen is started.
											if (MyApplication.DZF_Detail_mark == 1) {
												finish();
											} else if (MyApplication.WX_pay_mark == 1
													|| MyApplication.Jfdh_mark == 1) {
												intent_to_orderdetail();
											} else if (MyApplication.WX_pay_mark == 2
													&& MyApplication.Jfdh_mark == 0) {
												intent_to_tuandetail();
											} else if (MyApplication.WX_pay_mark == 2
													&& MyApplication.Jfdh_mark == 2) {
												Intent intent = new Intent(
														WXPayEntryActivity.this,
														LingYuanGouActivity.class);
												startActivity(intent);
											}
										} else {
											RemindUtils.toast(
													WXPayEntryActivity.this,
													"支付失败", 1000);
											if (MyApplication.DZF_mark != 1) {
												intent_to_orderdetail();
											}
										}
										// Runs after both the success and the error-code branches,
										// unless DZF_mark is 1.
										if (MyApplication.DZF_mark != 1) {
											sendbroadcast();
										}
									} else {
										RemindUtils.toast(
												WXPayEntryActivity.this, "支付失败",
												1000);
										if (MyApplication.DZF_mark != 1) {
											intent_to_orderdetail();
										}
									}
									// Reached only when the reply parses. A JSON exception is
									// printed, and the activity stays open.
									finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						});
	}

	private void intent_to_orderdetail() {
		Intent intent = new Intent(WXPayEntryActivity.this,
				MyOrderDetailActivity.class);
		intent.putExtra("id", MyApplication.Order_id);
		startActivity(intent);
	}

	private void intent_to_tuandetail() {
		// 支付成功跳转到团详情
		Intent intentg = new Intent(WXPayEntryActivity.this,
				MyGroupDetailActivity.class);
		intentg.putExtra("teamid", MyApplication.Team_id);
		startActivity(intentg);
	}

	/***
	 * 
	 * @Title: rechage_callback
	 * @Description: 充值回调
	 * @return void 返回类型
	 */
	private void rechage_callback() {

		// The recharge confirmation identifies the payment by Order_sn, not Order_id.
		String url = Path.Recharge_WeXinpaySuccessCallback;

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		params.addBodyParameter("order_sn", MyApplication.Order_sn);

		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(WXPayEntryActivity.this,
								"获取服务器数据失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						try {
							JSONObject js = new JSONObject(json);

							if (js.has("error")) {
								if (js.getInt("error") == 0) {
									RemindUtils.toast(WXPayEntryActivity.this,
											"充值成功", 1000);

									// 发送广播清除之前的界面
									Intent intent = new Intent(
											"com.BroadCastReceiver.finish");
									sendBroadcast(intent);
								} else {
									RemindUtils.toast(WXPayEntryActivity.this,
											"充值失败", 1000);
								}

							} else {
								RemindUtils.toast(WXPayEntryActivity.this,
										"充值失败", 1000);
							}
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing these statics means a later payment never reads leftover ids or marks from this
		// one.
		MyApplication.Order_id = "";
		MyApplication.Order_sn = "";
		MyApplication.WX_pay_mark = 0;
		MyApplication.Team_id = "";
		MyApplication.balance = "";
		MyApplication.DZF_mark = 0;
		MyApplication.DZF_Detail_mark = 0;
		MyApplication.Jfdh_mark = 0;
	}

}
