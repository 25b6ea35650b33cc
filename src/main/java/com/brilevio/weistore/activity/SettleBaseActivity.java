/*
 * Holds the part shared by both checkout pages: address, payment method, message, totals, order
 * submission and payment. A subclass calls init first in onCreate, because init injects the views,
 * creates loadingDialog and registers the finish receiver; it calls showpay once its checkout data
 * arrives. submit checks the address and payment choice, merges the subclass's orderparams with
 * the common fields, and posts to the cart or single-item endpoint chosen by cart. topay then
 * finishes an already paid order, sends a WeChat request, or runs Alipay on a worker thread and
 * reports the result. The paid and Alipay paths end in afterpay, which opens the matching page and
 * closes this one; the WeChat path relies on the marks it sets in MyApplication.
 */
package com.brilevio.weistore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brilevio.weistore.activity.personalcenter.MyGroupDetailActivity;
import com.brilevio.weistore.activity.personalcenter.MyOrderDetailActivity;
import com.brilevio.weistore.adapter.Settle_shippingListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.AbstractSpinerAdapter;
import com.brilevio.weistore.customUI.SpinerPopWindow;
import com.brilevio.weistore.personalCenter.shipAddress.ReceiptAddressActivity;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ExitActivity;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.ScrollviewListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页的公共部分：收货地址（可更换）、支付方式、留言、合计，提交订单后按支付方式付款
 * （余额、0元由服务器直接付清；微信、支付宝去各自的客户端），付完跳到订单详情、团详情或0元购页。
 */
public abstract class SettleBaseActivity extends Activity {
	@ViewInject(R.id.tv_tittle)
	TextView tv_tittle;
	@ViewInject(R.id.receive_name)
	TextView receive_name;
	@ViewInject(R.id.receive_phone)
	TextView receive_phone;
	@ViewInject(R.id.receive_address)
	TextView receive_address;
	@ViewInject(R.id.paytype)
	ScrollviewListView paytype; // 支付方式
	@ViewInject(R.id.liuyan)
	EditText liuyan; // 留言
	@ViewInject(R.id.yunfei)
	TextView yunfei; // 运费
	@ViewInject(R.id.count_price)
	TextView count_price; // 合计

	Context context;
	LoadingDialog loadingDialog;
	/**
	 * Comes from the intent and is replaced when the user picks another address. submit refuses a
	 * null or empty value.
	 */
	String address_id;
	/** 购物车结算（op=flows）或立即购买的一件（op=flow） */
	boolean cart;
	/**
	 * Empty means no payment method is chosen. submit blocks on it, and showpay clears it so every
	 * reload needs a fresh choice.
	 */
	private String pay_id = "";
	private ArrayList<HashMap<String, String>> paydata = new ArrayList<HashMap<String, String>>();
	private Settle_shippingListAdapter payadapter;
	/**
	 * Filled by topay from the order reply and read by afterpay and alipayresult, so they are set
	 * only once an order exists.
	 */
	private String order_id, extension_code, team_sign;

	/** 微信支付页付完发出，关闭本页 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	void init(int layout, boolean cart) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		ViewUtils.inject(this);
		context = this;
		this.cart = cart;
		loadingDialog = new LoadingDialog(context);
		tv_tittle.setText("确认订单");
		receive_name.setText(getIntent().getStringExtra("name"));
		receive_phone.setText(getIntent().getStringExtra("phone"));
		receive_address.setText(getIntent().getStringExtra("address"));
		address_id = getIntent().getStringExtra("address_id");
		// An empty adapter so the list exists before data arrives; showpay replaces it.
		payadapter = new Settle_shippingListAdapter(context, paydata, 1, "");
		paytype.setAdapter(payadapter);
		paytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The payment choice is local only; no server call is made.
				payadapter.setSelectedPosition(position);
				pay_id = paydata.get(position).get("pay_id");
			}
		});
		registerReceiver(finishReceiver, new IntentFilter(ExitActivity.FINISH_ACTIVITY));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	@OnClick({ R.id.ll_back, R.id.address_Linear, R.id.paybtn })
	public void baseClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.address_Linear: // 更换收货地址
			Intent intent = new Intent(context, ReceiptAddressActivity.class);
			intent.putExtra("mark", 1);
			// Request code 1; onActivityResult checks only the result code.
			startActivityForResult(intent, 1);
			break;
		case R.id.paybtn:
			submit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address screen answers with result code 1 and a serializable HashMap under address.
		// The shown address joins province, city, district and street with no separator. Only
		// address_id changes locally; no new total is requested.
		if (resultCode == 1 && data != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> address = (HashMap<String, String>) data.getSerializableExtra("address");
			receive_name.setText(address.get("consignee"));
			receive_phone.setText(address.get("mobile"));
			receive_address.setText(address.get("province_name") + address.get("city_name")
					+ address.get("district_name") + address.get("address"));
			address_id = address.get("address_id");
		}
	}

	/** 结算数据里的支付方式（余额支付显示余额）和合计 */
	void showpay(JSONObject js) throws JSONException {
		// Rebuilt from each checkout response, and user_money is passed to the adapter for the
		// balance option.
		paydata = JsonUtils.jsonAryToListMap(js.getJSONArray("payment_list"));
		payadapter = new Settle_shippingListAdapter(context, paydata, 1, js.getString("user_money"));
		paytype.setAdapter(payadapter);
		// Cleared because the new list may not contain the method the old pay_id came from.
		pay_id = "";
		showtotal(js.getJSONObject("total"));
	}

	void showtotal(JSONObject total) throws JSONException {
		// Server values are shown as strings. Points are appended only when integral is not "0":
		// amount 25.00 with integral 100 shows 实付款：￥25.00 + 100积分.
		yunfei.setText("运费：￥" + total.getString("shipping_fee") + "  优惠：￥" + total.getString("bonus"));
		String integral = total.getString("integral");
		count_price.setText("实付款：￥" + total.getString("amount") + (integral.equals("0") ? "" : " + " + integral + "积分"));
	}

	/** 配送方式列表：名称后带运费（Settle_shippingListAdapter 显示 pay_name） */
	ArrayList<HashMap<String, String>> shippinglist(String json) {
		// A null parse result becomes an empty list, so callers can loop and search without null
		// checks. The shared adapter shows pay_name, so each option gets its name plus fee:
		// shipping_fee 10 becomes the name followed by ￥10.
		ArrayList<HashMap<String, String>> ships = JsonUtils.jsonAryToListMap(JsonUtils.strToJsonAry(json));
		if (ships == null) {
			return new ArrayList<HashMap<String, String>>();
		}
		for (HashMap<String, String> ship : ships) {
			ship.put("pay_name", ship.get("shipping_name") + " ￥" + ship.get("shipping_fee"));
		}
		return ships;
	}

	/** 优惠券下拉：第一项不使用 */
	void showbonus(View anchor, ArrayList<HashMap<String, String>> bonus,
			AbstractSpinerAdapter.IOnItemSelectListener listener) {
		// The first entry is always the no-coupon text, so listeners get positions one higher than
		// the index into bonus. The popup takes the anchor's width.
		List<String> names = new ArrayList<String>();
		names.add("不使用优惠券");
		for (HashMap<String, String> b : bonus) {
			names.add(bonusname(b));
		}
		SpinerPopWindow window = new SpinerPopWindow(context);
		window.refreshData(names, 0);
		window.setItemListener(listener);
		window.setWidth(anchor.getWidth());
		window.showAsDropDown(anchor);
	}

	private static String bonusname(HashMap<String, String> bonus) {
		return bonus.get("type_name") + " -￥" + bonus.get("type_money");
	}

	/** 选中的优惠券（bonus_id）在下拉中的名字，没选为"不使用优惠券" */
	static String bonusname(List<HashMap<String, String>> bonus, String bonus_id) {
		String name = "不使用优惠券";
		// A null list is allowed and gives the no-coupon text. If several coupons share the id,
		// the last one's name wins.
		for (int i = 0; bonus != null && i < bonus.size(); i++) {
			if (bonus.get(i).get("bonus_id").equals(bonus_id)) {
				name = bonusname(bonus.get(i));
			}
		}
		return name;
	}

	/** 各页自己的下单参数（配送、优惠券、自提），不能提交时返回 null */
	abstract RequestParams orderparams();

	private void submit() {
		// Checks run in order: address, then payment, then the subclass parameters.
		if (address_id == null || address_id.equals("")) {
			RemindUtils.toast(context, "请选择收货地址", 1000);
			return;
		}
		if (pay_id.equals("")) {
			RemindUtils.toast(context, "请选择支付方式", 1000);
			return;
		}
		// A null from orderparams stops here with no message of its own. The common fields are
		// added to whatever the subclass built.
		RequestParams params = orderparams();
		if (params == null) {
			return;
		}
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		params.addBodyParameter("address_id", address_id);
		params.addBodyParameter("pay_id", pay_id);
		params.addBodyParameter("postscript", liuyan.getText().toString());
		loadingDialog.show();
		// cart picks the cart or single-item order endpoint.
		String url = cart ? Path.SC_jiesuan_zhifu : Path.jiesuan_zhifu;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingDialog.dismiss();
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				loadingDialog.dismiss();
				try {
					JSONObject js = new JSONObject(arg0.result);
					if (js.getInt("error") == 0) {
						topay(js);
					} else {
						RemindUtils.toast(context, js.getString("content"), 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 订单已下：已付清就结束，否则去微信或支付宝付款 */
	private void topay(JSONObject js) throws JSONException {
		// order_id, extension_code and team_sign must be set before any payment path, because
		// afterpay and alipayresult read them. They and goods_id are also written to
		// MyApplication's static fields.
		order_id = js.getString("order_id");
		extension_code = js.getString("extension_code");
		team_sign = js.getString("team_sign");
		MyApplication.Order_id = order_id;
		MyApplication.Team_id = team_sign;
		MyApplication.GOOD_ID = js.getString("goods_id");
		// A pay_status of "2" is handled as already paid, so the reply's content is shown and
		// afterpay runs with paid true.
		if (js.getString("pay_status").equals("2")) {
			afterpay(true, js.getString("content"));
		} else if (js.getString("pay_code").equals("wxpay")) {
			// pay_online is itself a JSON string, so it is parsed again before jsApiParameters is
			// read.
			PayReq req = payReq(new JSONObject(js.getString("pay_online")).getJSONObject("jsApiParameters"));
			// 微信支付页按这些标记回调并跳转：1 购物车、2 拼团等；0 团详情、1 订单详情、2 0元购页
			MyApplication.WX_pay_mark = cart ? 1 : 2;
			MyApplication.Jfdh_mark = extension_code.equals("team_goods") ? 0 : extension_code.equals("zero_goods") ? 2 : 1;
			MyApplication.DZF_mark = 0;
			MyApplication.DZF_Detail_mark = 0;
			((MyApplication) getApplication()).api.sendReq(req);
		} else {
			// Any other pay_code is handed to Alipay with pay_online as the order string.
			alipay(js.getString("pay_online"), js.getString("order_sn"));
		}
	}

	/** 支付宝客户端在子线程付款，结果报给服务器 */
	private void alipay(final String orderInfo, final String order_sn) {
		// PayTask.pay waits for the Alipay client to return, so it runs off the main thread. The
		// result comes back through runOnUiThread because alipayresult shows messages and starts
		// activities.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(SettleBaseActivity.this).pay(orderInfo, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						alipayresult(result, order_sn);
					}
				});
			}
		}).start();
	}

	private void alipayresult(String result, String order_sn) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("order_sn", order_sn);
		params.addBodyParameter("resultstatus", resultStatus(result));
		// The server reply decides the outcome: its error field, not the Alipay string, sets the
		// paid flag, and a network or parse failure counts as unpaid, which opens the order
		// details page.
		String url = cart ? Path.SC_paySuccessCallback : Path.Tuan_paySuccessCallback;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				afterpay(false, "获取服务器数据失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject js = new JSONObject(arg0.result);
					afterpay(js.getInt("error") == 0, js.getString("content"));
				} catch (Exception e) {
					afterpay(false, "支付失败");
				}
			}
		});
	}

	/** 服务器给的微信支付参数（pay_online 的 jsApiParameters）做成 PayReq（结算、订单详情、充值共用） */
	public static PayReq payReq(JSONObject jwx) throws JSONException {
		PayReq req = new PayReq();
		req.appId = jwx.getString("appid");
		req.partnerId = jwx.getString("partnerid");
		req.prepayId = jwx.getString("prepayid");
		// packageValue is a fixed string, not read from jwx.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = jwx.getString("noncestr");
		req.timeStamp = jwx.getString("timestamp");
		req.sign = jwx.getString("sign");
		return req;
	}

	/** 支付宝客户端的结果 resultStatus={9000};memo={...};result={...} 中的 resultStatus，没有时为 "" */
	public static String resultStatus(String result) {
		int start = result.indexOf("resultStatus={");
		// 14 is the length of resultStatus={, so the value starts right after the brace. For
		// example, resultStatus={9000};memo={} gives 9000.
		return start < 0 ? "" : result.substring(start + 14, result.indexOf('}', start + 14));
	}

	/** 付清：拼团去团详情，0元购去0元购页，其余去订单详情；没付清去订单详情（可再付） */
	private void afterpay(boolean paid, String message) {
		RemindUtils.toast(context, message, 1000);
		Intent intent;
		// extension_code comes from topay, so afterpay only runs after an order reply.
		if (paid && extension_code.equals("team_goods")) {
			intent = new Intent(context, MyGroupDetailActivity.class);
			intent.putExtra("teamid", team_sign);
		} else if (paid && extension_code.equals("zero_goods")) {
			intent = new Intent(context, LingYuanGouActivity.class);
		} else {
			intent = new Intent(context, MyOrderDetailActivity.class);
			intent.putExtra("id", order_id);
		}
		// The next page starts before this one finishes.
		startActivity(intent);
		// 广场参团为结果启动本页；不用 1，MainActivity 把 1 当作登录后切到钱包页
		setResult(RESULT_OK);
		finish();
	}
}
