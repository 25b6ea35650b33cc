/*
 * Loads one order by the "id" extra on every resume and fills the screen from the returned content
 * map. The map is kept in order for pay to use. Only unpaid orders with a non-empty handler show
 * the pay and cancel buttons. Cancel and Alipay go through MyOrderActivity's static helpers with
 * getdata as the refresh. WeChat payment records the order in MyApplication statics and sends the
 * request prepared by the server.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.OrderDetail_goodslistAdapter;
import com.brilevio.weistore.activity.SettleBaseActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.personalCenter.myOrder.CancleAfterVerificationTwoDimensionalCode;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情（extra "id" 为订单号 order_id）：进度、状态、收货地址、商品、支付方式与金额；
 * 未付款的订单可以付款或取消。返回本页时刷新（如微信支付之后）。
 */
public class MyOrderDetailActivity extends Activity {

	@ViewInject(R.id.ll_back) private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle) private TextView tv_tittle;
	@ViewInject(R.id.tijiao) private TextView tijiao;
	@ViewInject(R.id.peisong) private TextView peisong;
	@ViewInject(R.id.qianshou) private TextView qianshou;
	@ViewInject(R.id.order_status) private TextView order_status;
	@ViewInject(R.id.order_totalmoney) private TextView order_totalmoney;
	@ViewInject(R.id.show_payment) private TextView show_payment;
	@ViewInject(R.id.paytype) private TextView paytype;
	@ViewInject(R.id.order_num) private TextView order_num;
	@ViewInject(R.id.order_ctime) private TextView order_ctime;
	@ViewInject(R.id.order_address) private TextView order_address;
	@ViewInject(R.id.order_receiver) private TextView order_receiver;
	@ViewInject(R.id.order_sendtype) private TextView order_sendtype;
	@ViewInject(R.id.order_quhuo) private TextView order_quhuo;
	@ViewInject(R.id.cancleLinear) private LinearLayout cancleLinear;
	@ViewInject(R.id.order_goodslist) private ListView order_goodslist;

	/**
	 * Order id from the intent; used for loading, cancelling, paying and the pick-up code screen.
	 */
	private String id;
	/**
	 * Last loaded order; pay does nothing while it is still null.
	 */
	private HashMap<String, String> order;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderdetail);
		ViewUtils.inject(this);
		tv_tittle.setText("订单详情");
		id = getIntent().getStringExtra("id");
		dialog = new LoadingDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume rather than onCreate refreshes the screen after returning from
		// WeChat Pay or the code screen.
		getdata();
	}

	@OnClick({ R.id.ll_back, R.id.detail_paybtn, R.id.detail_canclebtn })
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.detail_paybtn:
			pay();
			break;
		case R.id.detail_canclebtn:
			// The shared helper confirms, cancels on the server and reloads this order when the
			// reply has error 0.
			MyOrderActivity.cancelOrder(this, id, new Runnable() {
				@Override
				public void run() {
					getdata();
				}
			});
			break;
		}
	}

	private void getdata() {
		dialog.show();
		// #aaa# takes the user id and #bbb# the order id.
		String url = Path.ORDER_DETAIL.replace("#aaa#", MyApplication.getAccount_user_id()).replace("#bbb#", id);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject js = new JSONObject(responseInfo.result);
					// A non-zero error shows the server's content text; any exception, including
					// one thrown by show, is ignored.
					if (js.getInt("error") == 0) {
						show(JsonUtils.toMap(js.getJSONObject("content")));
					} else {
						RemindUtils.toast(MyOrderDetailActivity.this, js.getString("content"), 2000);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Toast.makeText(MyOrderDetailActivity.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void show(HashMap<String, String> o) throws Exception {
		// Stored before any field is read, so pay can work even if a later line of show throws.
		order = o;
		// A missing or non-numeric shipping_status throws here and leaves the rest of the screen
		// unfilled.
		int shipping = Integer.parseInt(o.get("shipping_status"));
		// 进度：提交 → 配送 → 签收，已到的步骤标红
		step(tijiao, !o.get("order_status").startsWith("已取消"));
		// Example: shipping_status 1 marks delivery only, and 2 also marks signed.
		step(peisong, shipping >= 1);
		step(qianshou, shipping >= 2);
		order_status.setText(o.get("order_status"));
		// 与订单列表相同：未付款且 handler 不为空的订单可以付款、取消
		boolean unpaid = o.get("pay_status").equals("0") && !o.get("handler").equals("");
		// The pay and cancel row follows the same rule as the price label below.
		cancleLinear.setVisibility(unpaid ? View.VISIBLE : View.GONE);
		show_payment.setText(unpaid ? "应付款：" : "实付款：");
		order_totalmoney.setText("￥" + o.get("total_fee"));
		paytype.setText(o.get("pay_name"));
		order_num.setText(o.get("order_sn"));
		order_ctime.setText(o.get("add_time"));
		order_receiver.setText(o.get("consignee") + "  " + o.get("mobile"));
		order_address.setText(o.get("address"));
		// The waybill number is appended only when invoice_no is non-empty.
		order_sendtype.setText(o.get("invoice_no").equals("") ? o.get("shipping_name")
				: o.get("shipping_name") + "  运单号：" + o.get("invoice_no"));
		// The pick-up line is hidden when point_address is empty, but its text is set either way.
		order_quhuo.setVisibility(o.get("point_address").equals("") ? View.GONE : View.VISIBLE);
		order_quhuo.setText("自提点：" + o.get("point_address") + "  " + o.get("point_time"));
		// 待自提（handler 为"核销"或"组团成功核销"）：点自提点打开核销二维码页，到店出示
		if (o.get("handler").endsWith("核销")) {
			// The hint is added only for handlers ending in the write-off wording, and only then
			// is the line clickable.
			order_quhuo.append("\n点击查看核销二维码");
			order_quhuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MyOrderDetailActivity.this, CancleAfterVerificationTwoDimensionalCode.class)
							.putExtra("order_id", id));
				}
			});
		}
		// A null result becomes an empty list; a goods_list that is not a JSON array throws out of
		// show.
		ArrayList<HashMap<String, String>> goods = JsonUtils.jsonAryToListMap(new JSONArray(o.get("goods_list")));
		String code = o.get("extension_code");
		// The third argument is 1 only for team_goods orders.
		order_goodslist.setAdapter(new OrderDetail_goodslistAdapter(this,
				goods != null ? goods : new ArrayList<HashMap<String, String>>(), code.equals("team_goods") ? 1 : 0,
				o.get("team_sign"), code));
	}

	private void step(TextView view, boolean reached) {
		// Reached steps use the first colour and the others the second.
		view.setTextColor(reached ? Color.parseColor("#E4393C") : Color.parseColor("#999999"));
	}

	/** 付款：微信按服务器给的 pay_online 调起（与订单列表相同，另记 DZF_Detail_mark，支付后回到本页），支付宝见 MyOrderActivity.alipay */
	private void pay() {
		// Guards taps made before the first successful load.
		if (order == null) {
			return;
		}
		String code = order.get("extension_code");
		// Only wxpay and alipay are handled; any other pay_code does nothing.
		if (order.get("pay_code").equals("wxpay")) {
			try {
				// The server supplies the WeChat parameters inside pay_online; any parse error
				// ends the payment silently.
				PayReq req = SettleBaseActivity.payReq(new JSONObject(order.get("pay_online")).getJSONObject("jsApiParameters"));
				// These statics are set before sendReq so they already hold this order when the
				// payment result comes back.
				MyApplication.DZF_mark = 1;
				MyApplication.DZF_Detail_mark = 1;
				MyApplication.Order_id = id;
				// Group-buy and points-exchange orders share WX_pay_mark 2; group-buy also records
				// team_sign and exchange sets Jfdh_mark. Other orders use 1.
				if (code.equals("team_goods")) {
					MyApplication.WX_pay_mark = 2;
					MyApplication.Team_id = order.get("team_sign");
				} else if (code.equals("exchange_goods")) {
					MyApplication.WX_pay_mark = 2;
					MyApplication.Jfdh_mark = 1;
				} else {
					MyApplication.WX_pay_mark = 1;
				}
				((MyApplication) getApplication()).api.sendReq(req);
			} catch (Exception e) {
			}
		} else if (order.get("pay_code").equals("alipay")) {
			// Goods names are joined with a trailing comma, which alipay strips from the subject.
			StringBuilder names = new StringBuilder();
			try {
				// If goods_list fails to parse, whatever names were collected so far are still
				// used.
				JSONArray goods = new JSONArray(order.get("goods_list"));
				for (int i = 0; i < goods.length(); i++) {
					names.append(goods.getJSONObject(i).getString("goods_name")).append(",");
				}
			} catch (Exception e) {
			}
			// After the server accepts the result, this order is reloaded.
			MyOrderActivity.alipay(this, names.toString(), order.get("total_fee"), order.get("order_sn"), id, code,
					new Runnable() {
						@Override
						public void run() {
							getdata();
						}
					});
		}
	}
}
