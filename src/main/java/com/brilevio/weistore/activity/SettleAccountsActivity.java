/*
 * Builds the order confirmation for one item bought directly, such as joining or opening a group,
 * claiming a lucky-draw prize, redeeming points, or a zero-price purchase. getdata posts the
 * intent's team_sign, luckdraw_id, extension_code and flow_type with the address, and reads only
 * the first store and its first goods entry. Quantity changes go through changenum, which reloads
 * the whole checkout when the server accepts them. Shipping and coupon changes go through choose,
 * which updates the view via showchoice only after the server accepts. shipping_id and bonus_id
 * hold the accepted choice and feed orderparams, together with the pickup fields when the pickup
 * block is visible.
 */
package com.brilevio.weistore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.JieSuangoodsListChildAdapter;
import com.brilevio.weistore.adapter.Settle_shippingListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.AbstractSpinerAdapter;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.MyGridView;
import com.brilevio.weistore.view.ScrollviewListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 立即购买的一件（参团/开团、抽奖领取、积分兑换、0元购）的确认订单：数量、配送方式（自提填手机号）、
 * 优惠券、支付方式。
 */
public class SettleAccountsActivity extends SettleBaseActivity {
	@ViewInject(R.id.goodslist)
	ScrollviewListView goodslist;
	@ViewInject(R.id.numre)
	RelativeLayout numre; // 数量
	@ViewInject(R.id.js_num)
	TextView js_num;
	@ViewInject(R.id.shiptype)
	MyGridView shiptype; // 配送方式
	@ViewInject(R.id.ziti_linear)
	LinearLayout ziti_linear; // 自提
	@ViewInject(R.id.ziti_address)
	TextView ziti_address;
	@ViewInject(R.id.ziti_mobile)
	EditText ziti_mobile;
	@ViewInject(R.id.ziti_time)
	TextView ziti_time;
	@ViewInject(R.id.youhuiquan_re)
	RelativeLayout youhuiquan_re; // 优惠券
	@ViewInject(R.id.yhq_re)
	RelativeLayout yhq_re;
	@ViewInject(R.id.spinner_yhq)
	TextView spinner_yhq;

	/** 参团（广场、团详情）传 teamid，其余传 team_sign（""） */
	private String team_sign, luckdrawid, jextension_code;
	/**
	 * Defaults to 0 when the intent does not carry it.
	 */
	private int flow_type;
	/**
	 * bonus_id starts at 0, the value sent for no coupon; showchoice overwrites both ids once data
	 * loads. rec_id names the single goods line for quantity changes.
	 */
	private String rec_id, shipping_id = "", bonus_id = "0";
	private ArrayList<HashMap<String, String>> shippingdata = new ArrayList<HashMap<String, String>>();
	/**
	 * Stays null until loaded, and a null parse result hides the coupon row.
	 */
	private ArrayList<HashMap<String, String>> bonusdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.settleaccounts, false);
		// teamid wins when both extras are present. If neither is present, team_sign is null.
		team_sign = getIntent().getStringExtra("teamid") != null ? getIntent().getStringExtra("teamid")
				: getIntent().getStringExtra("team_sign");
		luckdrawid = getIntent().getStringExtra("luckdrawid");
		jextension_code = getIntent().getStringExtra("jextension_code");
		flow_type = getIntent().getIntExtra("flow_type", 0);
		// 抽奖领取每人一件
		if (getIntent().getIntExtra("lijilingqu", 0) == 1) {
			numre.setVisibility(View.GONE);
		}
		// Keeps the current bonus_id, so choose sees an unchanged coupon and posts the shipping
		// change.
		shiptype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				choose(shippingdata.get(position).get("shipping_id"), bonus_id);
			}
		});
		getdata();
	}

	/**
	 * Called on create and again after each accepted quantity change. Each call resets shipping,
	 * coupon, the payment choice and the totals from the server.
	 */
	private void getdata() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		params.addBodyParameter("address_id", address_id);
		params.addBodyParameter("team_sign", team_sign);
		params.addBodyParameter("luckdraw_id", luckdrawid);
		params.addBodyParameter("extension_code", jextension_code);
		params.addBodyParameter("flow_type", flow_type + "");
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, Path.PT_JieSuan, params,
				new RequestCallBack<String>() {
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
							if (js.getInt("error") != 0) {
								RemindUtils.toast(context, js.getString("content"), 1000);
								finish();
								return;
							}
							// Only index 0 is read, here and for the goods entry below.
							JSONObject store = js.getJSONArray("goods_list").getJSONObject(0);
							List<Map<String, String>> goods = JsonUtils.jsonAryToListMap2(store.getJSONArray("goods_list"));
							goodslist.setAdapter(new JieSuangoodsListChildAdapter(context, goods));
							// rec_id and the shown quantity come from the first goods entry. The
							// plus and minus buttons later parse js_num's text.
							rec_id = goods.get(0).get("rec_id");
							js_num.setText(goods.get(0).get("goods_number"));
							shippingdata = shippinglist(store.getString("shipping_list"));
							bonusdata = JsonUtils.jsonAryToListMap(store.getJSONArray("bonus_list"));
							// A null coupon list hides the coupon block.
							youhuiquan_re.setVisibility(bonusdata == null ? View.GONE : View.VISIBLE);
							// showchoice takes the server's default shipping and coupon as the
							// accepted choice and draws the selection.
							showchoice(store.getString("shipping_id"), store.getString("bonus_id"));
							showpay(js);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 选中的配送方式（自提显示自提点）和优惠券 */
	private void showchoice(String shipping, String bonus) {
		// Called only with values the server has accepted, on the initial load or after a
		// successful choose, so these fields match the totals shown.
		shipping_id = shipping;
		bonus_id = bonus;
		Settle_shippingListAdapter shipadapter = new Settle_shippingListAdapter(context, shippingdata, 0, "");
		// The pickup block is hidden first and opened again only if the selected option has a
		// point_address. orderparams tests its visibility to decide whether to send pickup fields.
		ziti_linear.setVisibility(View.GONE);
		for (int i = 0; i < shippingdata.size(); i++) {
			HashMap<String, String> ship = shippingdata.get(i);
			if (ship.get("shipping_id").equals(shipping)) {
				shipadapter.setSelectedPosition(i);
				if (!ship.get("point_address").equals("")) {
					ziti_linear.setVisibility(View.VISIBLE);
					ziti_address.setText(ship.get("point_address"));
					ziti_time.setText(ship.get("point_time"));
				}
			}
		}
		// A new adapter is set each time so the highlight follows the new selection.
		shiptype.setAdapter(shipadapter);
		spinner_yhq.setText(bonusname(bonusdata, bonus));
	}

	@OnClick({ R.id.jia, R.id.jian, R.id.yhq_re })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jia:
			// The new quantity comes from the shown number, so 3 becomes 4. The display changes
			// only when getdata reloads after success.
			changenum(Integer.valueOf(js_num.getText().toString()) + 1);
			break;
		case R.id.jian:
			// Minus stops at 1, so a quantity of 0 is never sent.
			if (Integer.valueOf(js_num.getText().toString()) > 1) {
				changenum(Integer.valueOf(js_num.getText().toString()) - 1);
			}
			break;
		case R.id.yhq_re:
			showbonus(yhq_re, bonusdata, new AbstractSpinerAdapter.IOnItemSelectListener() {
				@Override
				public void onItemClick(int pos) {
					// pos 0 is the no-coupon entry and sends 0; pos n picks bonusdata.get(n - 1).
					// The shipping stays as it is, so choose takes the coupon branch unless the
					// picked id equals the current bonus_id.
					choose(shipping_id, pos == 0 ? "0" : bonusdata.get(pos - 1).get("bonus_id"));
				}
			});
			break;
		}
	}

	/** 改数量后重新结算 */
	private void changenum(int num) {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		params.addBodyParameter("rec_id", rec_id);
		params.addBodyParameter("number", num + "");
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, Path.CARLIST_ChangeNum_tuan, params,
				new RequestCallBack<String>() {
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
							// This endpoint's reply counts as accepted when error equals 1, which
							// triggers a full reload. Any other value shows the reply's message
							// field.
							if (js.getInt("error") == 1) {
								getdata();
							} else {
								RemindUtils.toast(context, js.getString("message"), 1000);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 换配送方式（tuan_selectshipping）或优惠券（tuan_selectbound），服务器重算合计 */
	private void choose(final String shipping, final String bonus) {
		loadingDialog.show();
		String uid = MyApplication.getAccount_user_id();
		RequestParams params = new RequestParams();
		String url = Path.tuan_selectbound(uid, shipping, bonus);
		// The branch depends on the accepted bonus_id. A different coupon is sent as a GET to the
		// URL built by tuan_selectbound, with no body. Anything else is posted to
		// tuan_selectshipping. With bonus_id 0, picking coupon 7 takes the GET branch, while a
		// shipping tap passes 0 and takes the POST branch.
		if (!bonus.equals(bonus_id)) {
			params = null;
		} else {
			url = Path.tuan_selectshipping;
			params.addBodyParameter("user_id", uid);
			params.addBodyParameter("shipping", shipping);
			params.addBodyParameter("bonus", bonus);
		}
		// A null params marks the GET branch.
		MyApplication.getNetUtils().send(params == null ? HttpRequest.HttpMethod.GET : HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {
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
								// On success the fields and views are updated before the new total
								// is shown. On failure nothing changes, so the previous selection
								// stays on screen.
								showchoice(shipping, bonus);
								showtotal(js.getJSONObject("total"));
							} else {
								RemindUtils.toast(context, js.getString("content"), 1000);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	RequestParams orderparams() {
		// Never returns null, so submit always goes on to the request.
		RequestParams params = new RequestParams();
		params.addBodyParameter("shipping", shipping_id);
		params.addBodyParameter("bonus", bonus_id);
		// Pickup fields are sent only when the chosen shipping option has a point_address.
		// point_id reuses shipping_id, the typed mobile is trimmed, and point_time is the pickup
		// time shown.
		if (ziti_linear.getVisibility() == View.VISIBLE) {
			params.addBodyParameter("point_id", shipping_id);
			params.addBodyParameter("point_mobile", ziti_mobile.getText().toString().trim());
			params.addBodyParameter("point_time", ziti_time.getText().toString());
		}
		params.addBodyParameter("team_sign", team_sign);
		params.addBodyParameter("luckdraw_id", luckdrawid);
		params.addBodyParameter("extension_code", jextension_code);
		return params;
	}
}
