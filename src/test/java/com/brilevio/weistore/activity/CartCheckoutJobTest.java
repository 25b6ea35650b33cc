/*
 * Places cart orders through the cart's settle button and checks them in the server's store: a
 * balance payment that marks the order paid, charges the balance and removes only the bought cart
 * row, and a WeChat payment whose result screen reports a cancel and leaves the order unpaid.
 * openFromTheCart and pay are the shared steps, and waiting for started screens is taken from
 * GoodsDetailJobTest.
 */
package com.brilevio.weistore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.personalcenter.MyOrderDetailActivity;
import com.brilevio.weistore.application.MyApplication;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;
import com.lanrilio.weimall.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J13: the cart checkout (SC_SettleAccountsActivity2), opened by the cart's settle button: the order
 * placed and paid with the balance; WeChat Pay, whose stand-in leaves it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void checkedCartGoodsArePlacedAsAnOrderPaidWithTheBalance() {
		// The balance is set so the charge can be checked: 500.00 − 186.00 leaves 314.00.
		server.server().store().user("1").addProperty("surplus", "500.00");
		SC_SettleAccountsActivity2 settle = openFromTheCart();
		assertEquals("张三", ((TextView) settle.findViewById(R.id.receive_name)).getText().toString());
		assertEquals(1, ((ListView) settle.findViewById(R.id.jiesuan_goodlist)).getAdapter().getCount());
		assertEquals("实付款：￥186.00", ((TextView) settle.findViewById(R.id.count_price)).getText().toString());
		// Pay id 1 is the balance, as the charged surplus below confirms.
		pay(settle, "1");

		// The order id is taken from the order detail the checkout starts and then keys the store
		// lookup.
		String order = GoodsDetailJobTest.waitStarted(MyOrderDetailActivity.class).getStringExtra("id");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		JsonObject placed = server.server().store().find("orders", "order_id", order);
		assertEquals(2, Json.num(placed, "pay_status"));
		assertEquals("186.00", Json.str(placed, "order_amount"));
		assertEquals("314.00", Json.str(server.server().store().user("1"), "surplus"));
		// Only the line listed in the checkout (rec_id 1) leaves the cart; rec_id 2 stays.
		assertNull(server.server().store().find("cart", "rec_id", "1"));
		assertTrue(server.server().store().find("cart", "rec_id", "2") != null);
	}

	@Test
	public void weChatPayLeftUnpaidByItsStandInShowsFailure() {
		SC_SettleAccountsActivity2 settle = openFromTheCart();
		// Pay id 4 leads to the WeChat result screen.
		pay(settle, "4");

		ActivityController<WXPayEntryActivity> result = Robolectric.buildActivity(WXPayEntryActivity.class,
				GoodsDetailJobTest.waitStarted(WXPayEntryActivity.class)).setup();
		assertEquals("取消微信支付", ShadowToast.getTextOfLatestToast());
		// started does not wait, so the order detail must already be queued once the result screen
		// is set up.
		String order = GoodsDetailJobTest.started(MyOrderDetailActivity.class).getStringExtra("id");
		assertEquals(0, Json.num(server.server().store().find("orders", "order_id", order), "pay_status"));
		// The checkout finishes once the unpaid result has been handled.
		ShopServerRule.waitFor(settle::isFinishing);
		result.destroy();
		// The static pay state on MyApplication is checked only after the result screen is
		// destroyed.
		assertEquals(0, MyApplication.WX_pay_mark);
		assertEquals("", MyApplication.Order_id);
	}

	static SC_SettleAccountsActivity2 openFromTheCart() {
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// For a logged-in user rb_square shows the cart fragment (see AppStartTest), which holds
		// lv_car and the settle button.
		main.findViewById(R.id.rb_square).performClick();
		// lv_car is null until the fragment's view exists, and its adapter null until the cart
		// loads.
		ShopServerRule.waitFor(() -> main.findViewById(R.id.lv_car) != null
				&& ((ListView) main.findViewById(R.id.lv_car)).getAdapter() != null);
		main.findViewById(R.id.jiesuanbtn).performClick();
		SC_SettleAccountsActivity2 settle = Robolectric.buildActivity(SC_SettleAccountsActivity2.class,
				GoodsDetailJobTest.waitStarted(SC_SettleAccountsActivity2.class)).setup().get();
		ListView pays = (ListView) settle.findViewById(R.id.paytype);
		// The pay list loads from the server; three entries mean it is ready.
		ShopServerRule.waitFor(() -> pays.getAdapter().getCount() == 3);
		return settle;
	}

	/** Picks the payment (pay_id) and places the order. */
	static void pay(SettleBaseActivity settle, String payId) {
		ListView pays = (ListView) settle.findViewById(R.id.paytype);
		// The id must be listed: the scan over the adapter's map items stops only on a match.
		int i = 0;
		while (!((Map<?, ?>) pays.getAdapter().getItem(i)).get("pay_id").equals(payId)) {
			i++;
		}
		pays.performItemClick(null, i, i);
		settle.findViewById(R.id.paybtn).performClick();
	}
}
