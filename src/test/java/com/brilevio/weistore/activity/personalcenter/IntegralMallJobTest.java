/*
 * Exercises the points mall reached from the personal centre: the grid's point prices, a goods'
 * detail with its gallery, description and specs, and an exchange that goes through checkout and
 * is checked on the server. mall() logs in and opens the mall, details() opens one goods through
 * its grid row, and row() finds rows by a key in the adapters' Map items. The first test shows
 * that a spec picked on one goods does not reach another goods' order. The second shows that too
 * few points stop the exchange, with the detail built under a comma-decimal locale.
 */
package com.brilevio.weistore.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.activity.SettleAccountsActivity;
import com.brilevio.weistore.view.TagListView;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Json;

/** J31: the points mall from the personal centre, a goods' detail and specs, the exchange through the checkout. */
@RunWith(RobolectricTestRunner.class)
public class IntegralMallJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The row of the list whose data has the key set to the value. */
	private static int row(Adapter adapter, String key, String value) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (value.equals(((Map<?, ?>) adapter.getItem(i)).get(key))) {
				return i;
			}
		}
		throw new AssertionError("no row with " + key + "=" + value);
	}

	/**
	 * The tv_integral entry sits in the personal centre tab, so it is awaited before the click;
	 * the mall is returned only once its grid has an adapter.
	 */
	private IntegralMall mall(String userId, String phone) {
		ShopServerRule.loginAs(userId, phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_personal_center).performClick();
		ShopServerRule.waitFor(() -> main.findViewById(R.id.tv_integral) != null);
		main.findViewById(R.id.tv_integral).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(IntegralMall.class.getName(), intent.getComponent().getClassName());
		IntegralMall m = Robolectric.buildActivity(IntegralMall.class, intent).setup().get();
		ShopServerRule.waitFor(() -> ((AdapterView<?>) m.findViewById(R.id.integral_gridview)).getAdapter() != null);
		return m;
	}

	/** Opens the goods through its row's exchange button and waits for its detail. */
	private static IntegralMallDetails details(IntegralMall m, String goodsId, String name) {
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.integral_gridview);
		int i = row(grid.getAdapter(), "goods_id", goodsId);
		grid.getAdapter().getView(i, null, grid).findViewById(R.id.ll_btn_integral).performClick();
		Intent intent = shadowOf(m).getNextStartedActivity();
		assertEquals(IntegralMallDetails.class.getName(), intent.getComponent().getClassName());
		IntegralMallDetails d = Robolectric.buildActivity(IntegralMallDetails.class, intent).setup().get();
		ShopServerRule.waitFor(() -> text(d, R.id.tv_goods_name).equals(name));
		return d;
	}

	@Test
	public void exchangeGoesThroughTheCheckoutAndTheServerTakesThePoints() {
		IntegralMall m = mall("1", "13800000001");
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.integral_gridview);
		// Goods 11's grid row must show its price of 120 points.
		TextView points = (TextView) grid.getAdapter().getView(row(grid.getAdapter(), "goods_id", "11"), null, grid)
				.findViewById(R.id.tv_exchange_integral);
		assertEquals("120积分", points.getText().toString());

		// A pick on another goods (the bedding set's second size) must not reach the T-shirt's exchange.
		IntegralMallDetails other = details(m, "9", "全棉四件套");
		ListView otherSpecs = (ListView) other.findViewById(R.id.shuxinglist);
		// Row 1 of the bedding set's spec list and tag 1 within it: the second size.
		TagListView sizes = (TagListView) otherSpecs.getAdapter().getView(1, null, otherSpecs).findViewById(R.id.tagview1);
		sizes.getChildAt(1).performClick();

		IntegralMallDetails d = details(m, "11", "纯棉T恤");
		assertEquals("精梳棉 多色可选", text(d, R.id.tv_goods_brief));
		// The T-shirt's page has one gallery point, a description loaded for id 11 and two spec
		// rows.
		assertEquals(1, ((LinearLayout) d.findViewById(R.id.points)).getChildCount());
		assertTrue(shadowOf((WebView) d.findViewById(R.id.webView_goods)).getLastLoadedUrl().endsWith("op=goods_desc&id=11"));
		assertEquals(2, ((ListView) d.findViewById(R.id.shuxinglist)).getAdapter().getCount());

		d.findViewById(R.id.duihuanbtn).performClick();
		// peek leaves the intent recorded, so getNextStartedActivity below still returns it; the
		// wait is needed because the checkout starts only after an asynchronous step.
		ShopServerRule.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent intent = shadowOf(d).getNextStartedActivity();
		assertEquals(SettleAccountsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("address_id"));
		assertEquals("exchange_goods", intent.getStringExtra("jextension_code"));
		assertEquals(5, intent.getIntExtra("flow_type", 0));

		SettleAccountsActivity settle = Robolectric.buildActivity(SettleAccountsActivity.class, intent).setup().get();
		ListView pay = (ListView) settle.findViewById(R.id.paytype);
		ShopServerRule.waitFor(() -> pay.getAdapter() != null && pay.getAdapter().getCount() > 0);
		assertTrue(text(settle, R.id.count_price).endsWith("120积分"));
		// Picks the payment row whose pay_id is 1 and clicks it with its view and position.
		int balance = row(pay.getAdapter(), "pay_id", "1");
		pay.performItemClick(pay.getAdapter().getView(balance, null, pay), balance, balance);
		settle.findViewById(R.id.paybtn).performClick();
		JsonObject user = server.server().store().user("1");
		// The payment has gone through once user 1's points read 180, which is 120 fewer than
		// before.
		ShopServerRule.waitFor(() -> Json.num(user, "integral") == 180);
		List<JsonObject> orders = server.server().store().all("orders", "extension_code", "exchange_goods");
		// The newest exchange order belongs to user 1, and its goods carry the T-shirt's own
		// colour and size, not the size picked on the bedding set.
		JsonObject order = orders.get(orders.size() - 1);
		assertEquals("1", Json.str(order, "user_id"));
		assertEquals("颜色:黑色 尺码:M", Json.str(order.getAsJsonArray("goods").get(0).getAsJsonObject(), "goods_attr"));
	}

	@Test
	public void exchangeRefusedForTooFewPoints() {
		// User 2 has 80 points; the tea takes 200. The device writes decimals with a comma: the
		// detail still shows its gallery.
		Locale locale = Locale.getDefault();
		// The default locale changes only while the mall and detail are built, and finally
		// restores it even if they fail, so it cannot leak into other tests.
		Locale.setDefault(Locale.GERMANY);
		IntegralMallDetails d;
		try {
			d = details(mall("2", "13800000002"), "6", "明前龙井");
		} finally {
			Locale.setDefault(locale);
		}
		// The gallery still shows its one point under the comma locale.
		assertEquals(1, ((LinearLayout) d.findViewById(R.id.points)).getChildCount());
		d.findViewById(R.id.duihuanbtn).performClick();
		// The exchange click shows a loading dialog at once. After it closes, no checkout has
		// started, user 2 keeps 80 points and has no cart row with rec_type 5.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		ShopServerRule.waitFor(() -> !loading.isShowing());
		assertNull(shadowOf(d).getNextStartedActivity());
		assertEquals(80, Json.num(server.server().store().user("2"), "integral"));
		assertTrue(server.server().store().all("cart", "rec_type", 5).stream()
				.noneMatch(rec -> Json.str(rec, "user_id").equals("2")));
	}
}
