/*
 * Builds the cart checkout page: the items chosen in the cart come back from the server grouped by
 * store, and each store row picks its own shipping method and coupon. getdata posts the user and
 * address, keeps the store list in storedata, copies each store's choices into the static maps of
 * ShoppingCarListAdapter through putmaps, and gives the list to the adapter, whose getView is
 * extended so bindstore fills each row. A shipping or coupon change goes through changeprice. It
 * edits storedata first and asks the server for the new total, restores the old value on any
 * failure, then reruns putmaps and redraws. orderparams later joins those static maps into the
 * comma-separated fields that SettleBaseActivity submits.
 */
package com.brilevio.weistore.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.JieSuangoodsListChildAdapter;
import com.brilevio.weistore.adapter.Settle_shippingListAdapter;
import com.brilevio.weistore.adapter.ShoppingCarListAdapter;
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
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 购物车结算：勾选的商品按店铺分组（ShoppingCarListAdapter 结算模式），每个店铺选配送方式（自提填手机号）
 * 和优惠券，选支付方式后提交订单。
 */
public class SC_SettleAccountsActivity2 extends SettleBaseActivity {
	@ViewInject(R.id.jiesuan_goodlist)
	ScrollviewListView jiesuan_goodlist; // 店铺列表

	/**
	 * One map per store row, replaced as a whole on each load. The row position is the key into
	 * storedata and into every static map, so both must stay in the same order.
	 */
	private List<Map<String, String>> storedata = new ArrayList<Map<String, String>>();
	private ShoppingCarListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing true makes SettleBaseActivity submit to the cart payment endpoint and report
		// Alipay results to the cart callback.
		init(R.layout.sc_settleaccounts, true);
		// 结算模式下各店铺的选择，按店铺行位置存"店铺id_值"
		ShoppingCarListAdapter.shipmap = new HashMap<Integer, String>();
		// The maps are static and shared with the adapter, so they are replaced on every creation.
		// Otherwise position-keyed entries left from an earlier use would be joined into this
		// order's submission.
		ShoppingCarListAdapter.bonusmap = new HashMap<Integer, String>();
		ShoppingCarListAdapter.pointIDmap = new HashMap<Integer, String>();
		ShoppingCarListAdapter.point_mobilemap = new HashMap<Integer, String>();
		ShoppingCarListAdapter.point_mobilemap2 = new HashMap<Integer, String>();
		ShoppingCarListAdapter.point_timemap = new HashMap<Integer, String>();
		// 商品行只读：不给购物车的商品列表，每行换成 JieSuangoodsListChildAdapter
		adapter = new ShoppingCarListAdapter(null, context, new ArrayList<List<Map<String, String>>>(), storedata) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super builds the row from storedata, then bindstore rebinds its goods list and
				// its shipping, coupon and pickup controls. This runs on every getView, so a
				// recycled row is fully rebound.
				View view = super.getView(position, convertView, parent);
				bindstore(view, position);
				return view;
			}
		};
		// Set after construction but before setAdapter, so the first getView already sees it.
		adapter.mark = 1;
		jiesuan_goodlist.setAdapter(adapter);
		getdata();
	}

	/**
	 * Loads the checkout for the current user and for the address_id that init took from the
	 * intent. An error code other than 0 shows the server message and closes the page. A parse
	 * failure is only printed, and the list stays empty.
	 */
	private void getdata() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		params.addBodyParameter("address_id", address_id);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, Path.SC_JieSuan, params,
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
							// storedata is reassigned rather than filled in place, so the adapter
							// has to be given the new list. putmaps runs first so the static maps
							// match the rows before they are drawn.
							storedata = JsonUtils.jsonAryToListMap2(js.getJSONArray("goods_list"));
							putmaps();
							adapter.setlist(new ArrayList<List<Map<String, String>>>(), storedata);
							// showpay clears any payment choice and shows the total that came with
							// this checkout.
							showpay(js);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 店铺行：只读商品、配送方式、优惠券、自提 */
	private void bindstore(View view, final int position) {
		// position indexes storedata directly, so the adapter's rows must be exactly the store
		// list passed in setlist.
		final Map<String, String> store = storedata.get(position);
		((ScrollviewListView) view.findViewById(R.id.car_goodlist)).setAdapter(new JieSuangoodsListChildAdapter(
				context, JsonUtils.jsonAryToListMap2(JsonUtils.strToJsonAry(store.get("goods_list")))));
		// Each store carries its shipping options and coupons as JSON strings. shippinglist
		// returns an empty list for a missing one, so ships is never null.
		final ArrayList<HashMap<String, String>> ships = shippinglist(store.get("shipping_list"));
		HashMap<String, String> ship = null;
		Settle_shippingListAdapter shipadapter = new Settle_shippingListAdapter(context, ships, 0, "");
		// Marks the option whose shipping_id equals the store's current one. The loop does not
		// stop at a match, so with duplicates the last one wins. If none match, ship stays null
		// and the pickup block below is hidden.
		for (int i = 0; i < ships.size(); i++) {
			if (ships.get(i).get("shipping_id").equals(store.get("shipping_id"))) {
				shipadapter.setSelectedPosition(i);
				ship = ships.get(i);
			}
		}
		MyGridView sc_shiptype = (MyGridView) view.findViewById(R.id.sc_shiptype);
		sc_shiptype.setAdapter(shipadapter);
		sc_shiptype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
				// A tap does not move the highlight itself; changeprice updates storedata, and the
				// redraw after the server reply shows the new selection.
				changeprice(position, "shipping_id", ships.get(i).get("shipping_id"));
			}
		});
		// The whole shipping area is hidden when the store has no options.
		view.findViewById(R.id.shipre).setVisibility(ships.isEmpty() ? View.GONE : View.VISIBLE);
		// 代金券
		final ArrayList<HashMap<String, String>> bonus = JsonUtils.jsonAryToListMap(JsonUtils.strToJsonAry(store
				.get("bonus_list")));
		final View djq_re = view.findViewById(R.id.djq_re);
		final TextView spinner_djq = (TextView) view.findViewById(R.id.spinner_djq);
		// The coupon row shows only when the parsed list is not null. Its text is the name of the
		// store's current bonus_id, or the no-coupon text when nothing matches.
		djq_re.setVisibility(bonus == null ? View.GONE : View.VISIBLE);
		spinner_djq.setText(bonusname(bonus, store.get("bonus_id")));
		djq_re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showbonus(djq_re, bonus, new AbstractSpinerAdapter.IOnItemSelectListener() {
					@Override
					public void onItemClick(int pos) {
						// Item 0 of the dropdown is the no-coupon entry added by showbonus, so
						// positions are shifted by one: pos 2 picks bonus.get(1), and pos 0 sends
						// bonus_id 0.
						changeprice(position, "bonus_id", pos == 0 ? "0" : bonus.get(pos - 1).get("bonus_id"));
					}
				});
			}
		});
		// 自提：显示自提点和时间，手机号由 ShoppingCarListAdapter 记下
		boolean ziti = ship != null && !ship.get("point_address").equals("");
		// An option counts as pickup when its point_address is not empty. putmaps uses the same
		// test to decide whether point_id and point_time are recorded.
		view.findViewById(R.id.ziti_linear).setVisibility(ziti ? View.VISIBLE : View.GONE);
		if (ziti) {
			((TextView) view.findViewById(R.id.ziti_address)).setText(ship.get("point_address"));
			((TextView) view.findViewById(R.id.ziti_time)).setText(ship.get("point_time"));
		}
	}

	/** 换配送方式或优惠券（key 为 shipping_id / bonus_id），服务器重算合计 */
	private void changeprice(final int position, final String key, String value) {
		// store is the live map inside storedata, so the new value is seen by putmaps and
		// bindstore at once. old is kept so every failure path can restore it.
		final Map<String, String> store = storedata.get(position);
		final String old = store.get(key);
		store.put(key, value);
		String uid = MyApplication.getAccount_user_id();
		// Each URL template is filled with the user, the new value and the store's suppliers_id,
		// and then the store's other choice is appended. A shipping change appends the current
		// bonus_id, and a coupon change appends the current shipping_id.
		String url = key.equals("shipping_id") ? Path.SC_ship_changePrice.replace("#UID#", uid)
				.replace("#SID#", value).replace("#bbb#", store.get("suppliers_id")) + store.get("bonus_id")
				: Path.SC_yhq_changePrice.replace("#UID#", uid).replace("#BID#", value)
						.replace("#aaa#", store.get("suppliers_id")) + store.get("shipping_id");
		loadingDialog.show();
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingDialog.dismiss();
				// A network failure only restores storedata. Nothing is redrawn, and the maps
				// still hold the old values because putmaps has not run.
				store.put(key, old);
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				loadingDialog.dismiss();
				try {
					JSONObject js = new JSONObject(arg0.result);
					if (js.getInt("error") == 0) {
						showtotal(js.getJSONObject("total"));
					} else {
						store.put(key, old);
						RemindUtils.toast(context, js.getString("content"), 1000);
					}
				} catch (Exception e) {
					store.put(key, old);
					e.printStackTrace();
				}
				// Runs after a success, a server error or a parse failure alike, so the maps and
				// the rows always match storedata, whether it holds the new value or the restored
				// one.
				putmaps();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** 各店铺的配送、优惠券、自提点写进 ShoppingCarListAdapter 的表 */
	private void putmaps() {
		// Rewrites every row's entries from storedata. Each value is prefixed with the store's
		// suppliers_id and an underscore: suppliers_id 12 with shipping_id 3 gives 12_3.
		for (int i = 0; i < storedata.size(); i++) {
			Map<String, String> store = storedata.get(i);
			String supp = store.get("suppliers_id") + "_";
			ShoppingCarListAdapter.shipmap.put(i, supp + store.get("shipping_id"));
			ShoppingCarListAdapter.bonusmap.put(i, supp + store.get("bonus_id"));
			// Pickup entries are removed first and put back only when the chosen option has a
			// point_address, so moving a store from pickup to delivery drops its point_id and
			// point_time.
			ShoppingCarListAdapter.pointIDmap.remove(i);
			ShoppingCarListAdapter.point_timemap.remove(i);
			for (HashMap<String, String> ship : shippinglist(store.get("shipping_list"))) {
				if (ship.get("shipping_id").equals(store.get("shipping_id")) && !ship.get("point_address").equals("")) {
					// point_id reuses the shipping_id of the pickup option.
					ShoppingCarListAdapter.pointIDmap.put(i, supp + ship.get("shipping_id"));
					ShoppingCarListAdapter.point_timemap.put(i, supp + ship.get("point_time"));
				}
			}
		}
	}

	/**
	 * Joins the values with commas and no trailing separator; the comma is added only once
	 * something has been appended. Values 12_3 and 15_0 become 12_3,15_0, and an empty map gives
	 * an empty string. The order is whatever HashMap iteration yields.
	 */
	private static String join(HashMap<Integer, String> map) {
		StringBuilder sb = new StringBuilder();
		for (String value : map.values()) {
			sb.append(sb.length() > 0 ? "," : "").append(value);
		}
		return sb.toString();
	}

	/**
	 * Never returns null, so submit always goes on once an address and a payment method are
	 * chosen. Each field has one entry per store, except the pickup fields, which list only the
	 * stores that use pickup.
	 */
	@Override
	RequestParams orderparams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("shipping", join(ShoppingCarListAdapter.shipmap));
		params.addBodyParameter("bonus", join(ShoppingCarListAdapter.bonusmap));
		params.addBodyParameter("point_id", join(ShoppingCarListAdapter.pointIDmap));
		params.addBodyParameter("point_mobile", join(ShoppingCarListAdapter.point_mobilemap));
		params.addBodyParameter("point_time", join(ShoppingCarListAdapter.point_timemap));
		return params;
	}
}
