/*
 * Exercises the cart tab of MainActivity: stores with nested goods lines, plus and minus,
 * check-all and single checks, delete, settle and clear. Each step is checked both on screen and
 * in the server's cart records. The totals come from two lines, rec 1 at 89.00 a unit and rec 2 at
 * 199.00. openCart stores the controller in a field so that later steps can pause and resume the
 * tab. The second test edits the seed data before opening.
 */
package com.brilevio.weistore.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.GoodsDetailJobTest;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.activity.SC_SettleAccountsActivity2;
import com.brilevio.weistore.personalCenter.shipAddress.ShipAddressActivity;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/** J12: the cart (FragmentShoppingCar), the rb_square tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CartJobTest {

	/**
	 * JUnit requires the rule field to be public.
	 */
	@Rule
	public ShopServerRule server = new ShopServerRule();

	/**
	 * Set by openCart and used for pause and resume, which reload the cart.
	 */
	private ActivityController<MainActivity> controller;

	@Test
	public void cartListsByStoreChangesChecksDeletesSettlesAndClears() {
		MainActivity main = openCart();
		ListView stores = (ListView) main.findViewById(R.id.lv_car);
		// Two stores; the total counts only the checked rec 1, 2 × 89.00 = 178.00.
		assertEquals(2, stores.getAdapter().getCount());
		assertEquals("山野食品旗舰店", text(store(stores, 0), R.id.store_name));
		assertEquals("规格:15包", text(line(stores, 0), R.id.car_goods_pz));
		assertEquals("¥178.00", text(main, R.id.amount_pcar));

		// Quantity up on 每日坚果.
		line(stores, 0).findViewById(R.id.car_jia).performClick();
		// Plus takes rec 1 from 2 to 3, so 178.00 + 89.00 = 267.00.
		ShopServerRule.waitFor(() -> text(main, R.id.amount_pcar).equals("¥267.00"));
		assertEquals(3, Json.num(rec("1"), "goods_number"));

		// Check all on, then off, then check 每日坚果 alone.
		CheckBox all = (CheckBox) main.findViewById(R.id.carcheckall);
		all.performClick();
		// Checking all adds rec 2's 199.00: 267.00 + 199.00 = 466.00, and 3 + 1 items.
		ShopServerRule.waitFor(() -> text(main, R.id.amount_pcar).equals("¥466.00"));
		assertEquals("共4件", text(main, R.id.car_count));
		all.performClick();
		ShopServerRule.waitFor(() -> text(main, R.id.amount_pcar).equals("¥0.00"));
		// Unchecking all clears is_checked on both records on the server.
		assertEquals(0, Json.num(rec("1"), "is_checked") + Json.num(rec("2"), "is_checked"));
		CheckBox check = (CheckBox) line(stores, 0).findViewById(R.id.checkbtn);
		// setPressed(true) gives the click the pressed state that a touch would have.
		check.setPressed(true);
		check.performClick();
		// Only rec 1 is checked again, back to 267.00.
		ShopServerRule.waitFor(() -> text(main, R.id.amount_pcar).equals("¥267.00"));

		// Delete 不粘炒锅 through its dialog.
		line(stores, 1).findViewById(R.id.car_delete).performClick();
		// The delete is confirmed through the dialog's yes button.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		ShopServerRule.waitFor(() -> stores.getAdapter().getCount() == 1);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// find returns null once the record is gone.
		assertNull(rec("2"));

		// 每日坚果's quantity field cleared: minus takes one off the quantity the cart holds.
		View nuts = line(stores, 0);
		((TextView) nuts.findViewById(R.id.num)).setText("");
		// With the field empty, minus works from the cart's 3, giving 2 and 2 × 89.00 = 178.00.
		nuts.findViewById(R.id.car_jian).performClick();
		ShopServerRule.waitFor(() -> text(main, R.id.amount_pcar).equals("¥178.00"));
		assertEquals(2, Json.num(rec("1"), "goods_number"));

		// Settle: to the cart checkout with the default address.
		main.findViewById(R.id.jiesuanbtn).performClick();
		Intent settle = GoodsDetailJobTest.waitStarted(SC_SettleAccountsActivity2.class);
		// The settle intent carries user 1's default address, id 1.
		assertEquals("1", settle.getStringExtra("address_id"));
		assertEquals("张三", settle.getStringExtra("name"));
		assertEquals("广东深圳南山区科技园路1号", settle.getStringExtra("address"));

		// Clear through its dialog: the empty cart shows.
		JsonObject kept = rec("1").deepCopy();
		main.findViewById(R.id.btnclear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		ShopServerRule.waitFor(() -> main.findViewById(R.id.nonere).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.lv_car).getVisibility());
		// Clearing removes all of user 1's cart records.
		assertEquals(0, server.server().store().all("cart", "user_id", "1").size());

		// Goods in the cart again: back on the cart, the list shows in place of the empty cart.
		server.server().store().list("cart").add(kept);
		// Resuming reloads the cart, and the bottom bar reappearing marks the reload.
		controller.pause().resume();
		ShopServerRule.waitFor(() -> main.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.lv_car).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.nonere).getVisibility());
	}

	@Test
	public void settleWithNothingCheckedThenWithoutAnAddress() {
		// rec 1 is unchecked before the cart loads.
		rec("1").addProperty("is_checked", 0);
		server.server().store().list("addresses").remove(server.server().store().find("addresses", "user_id", "1"));
		// Each call removes the first address found for user 1; two calls leave none.
		server.server().store().list("addresses").remove(server.server().store().find("addresses", "user_id", "1"));
		MainActivity main = openCart();
		main.findViewById(R.id.jiesuanbtn).performClick();
		// With nothing checked, settling is refused before any request.
		assertEquals("请勾选需要结算的商品！", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.carcheckall).performClick();
		// Both lines checked: 178.00 + 199.00 = 377.00.
		ShopServerRule.waitFor(() -> text(main, R.id.amount_pcar).equals("¥377.00"));
		main.findViewById(R.id.jiesuanbtn).performClick();
		// With no address, settling opens the address screen with mark 1.
		assertEquals(1, GoodsDetailJobTest.waitStarted(ShipAddressActivity.class).getIntExtra("mark", 0));
	}

	private MainActivity openCart() {
		ShopServerRule.loginAs("1", "13800000001");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.rb_square).performClick();
		// Both the list view and its adapter must exist, because the tab fills in asynchronously.
		ShopServerRule.waitFor(() -> main.findViewById(R.id.lv_car) != null
				&& ((ListView) main.findViewById(R.id.lv_car)).getAdapter() != null);
		return main;
	}

	private JsonObject rec(String id) {
		// Unlike the other files' helpers, this lookup takes no lock on the store.
		return server.server().store().find("cart", "rec_id", id);
	}

	/** The row of the store at that position, as the list binds it. */
	private static View store(ListView stores, int position) {
		// A null convertView gives a freshly bound row on each call.
		return stores.getAdapter().getView(position, null, stores);
	}

	/** The first goods line of that store's row. */
	private static View line(ListView stores, int position) {
		// Each store row holds its own ListView of goods, and only its first line is returned.
		ListView goods = (ListView) store(stores, position).findViewById(R.id.car_goodlist);
		return goods.getAdapter().getView(0, null, goods);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
