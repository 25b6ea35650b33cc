/*
 * Drives three checkout paths end to end in Robolectric against the server of ShopServerRule. Each
 * test reaches a settlement screen, pays it with WeChat while WXAPIFactory is primed to answer
 * paid, then builds the WXPayEntryActivity the app starts and checks which screen it opens next.
 * The cart path reuses CartCheckoutJobTest.openFromTheCart, and the group and zero-yuan paths go
 * through buyFromTheDetail. After routing, each test destroys the result activity and checks that
 * the static MyApplication marks are back at their cleared values, since static fields outlive any
 * one activity.
 */
package com.brilevio.weistore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.personalcenter.MyGroupDetailActivity;
import com.brilevio.weistore.activity.personalcenter.MyOrderDetailActivity;
import com.brilevio.weistore.application.MyApplication;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;
import com.lanrilio.weimall.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J15: the WeChat pay result (WXPayEntryActivity) with the pay stand-in set to paid, for each route:
 * a cart order to its order detail, a group order to its group detail, a zero-yuan order to the
 * zero-yuan page. The marks it routes on are reset after use.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultJobTest {

	/**
	 * Supplies the server whose store the assertions read back through server.server().store().
	 */
	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void paidCartOrderGoesToItsOrderDetail() {
		ActivityController<WXPayEntryActivity> result = payByWeChat(CartCheckoutJobTest.openFromTheCart());

		// The order id travels in the "id" extra of the Intent that starts MyOrderDetailActivity,
		// and the same id then looks up the row in the server's orders list.
		String order = GoodsDetailJobTest.waitStarted(MyOrderDetailActivity.class).getStringExtra("id");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Checked in the store, not only through the toast, so routing without recording the
		// payment still fails.
		assertEquals(2, Json.num(server.server().store().find("orders", "order_id", order), "pay_status"));
		// The marks are asserted after destroy, so this checks the reset done on teardown rather
		// than during routing.
		result.destroy();
		assertEquals(0, MyApplication.WX_pay_mark);
	}

	@Test
	public void paidGroupOrderGoesToItsGroupDetail() {
		// Goods 1 is bought as a team, which routes to the group detail.
		ActivityController<WXPayEntryActivity> result = payByWeChat(buyFromTheDetail("1"));

		String team = GoodsDetailJobTest.waitStarted(MyGroupDetailActivity.class).getStringExtra("teamid");
		// The teamid extra of the started Intent is the team_sign of the team row the payment
		// opened.
		JsonObject opened = server.server().store().find("teams", "team_sign", team);
		assertEquals("1", Json.str(opened, "goods_id"));
		// The only member is user 1, the buyer that buyFromTheDetail logs in.
		assertEquals("[1]", opened.get("members").toString());
		result.destroy();
		// Team_id is reset to the empty string, not to null.
		assertEquals("", MyApplication.Team_id);
	}

	@Test
	public void paidZeroYuanOrderShowsItsGoodsAndTheMarksAreReset() {
		// Goods 5 takes the zero-yuan route.
		ActivityController<WXPayEntryActivity> result = payByWeChat(buyFromTheDetail("5"));

		// Robolectric does not run a started activity by itself, so the started Intent is replayed
		// into a new LingYuanGouActivity to inspect its screen.
		LingYuanGouActivity zero = Robolectric.buildActivity(LingYuanGouActivity.class,
				GoodsDetailJobTest.waitStarted(LingYuanGouActivity.class)).setup().get();
		TextView name = (TextView) zero.findViewById(R.id.l_name);
		// The goods name is filled from the server asynchronously, so the test waits for it before
		// reading the other fields.
		ShopServerRule.waitFor(() -> name.getText().toString().equals("手工糕点礼盒"));
		assertEquals("小明", ((TextView) zero.findViewById(R.id.l_nickname)).getText().toString());
		// Jfdh_mark stays 2 while the zero-yuan page is shown and drops to 0 only once the result
		// activity is destroyed.
		assertEquals(2, MyApplication.Jfdh_mark);
		result.destroy();
		assertEquals(0, MyApplication.Jfdh_mark);
		assertEquals(0, MyApplication.DZF_Detail_mark);
		assertEquals(0, MyApplication.WX_pay_mark);
	}

	/** User 1 opens a team of the goods from its detail (立即开团) and gets to the settlement. */
	private static SettleAccountsActivity buyFromTheDetail(String goodsId) {
		// Logs in before the detail is built, so the whole buy runs as user 1.
		ShopServerRule.loginAs("1", "13800000001");
		// GID and mark 1 are the extras the search and category screens also use to open this
		// detail.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianPuPinTuanXiangQing.class)
				.putExtra("GID", goodsId).putExtra("mark", 1);
		DianPuPinTuanXiangQing detail = Robolectric.buildActivity(DianPuPinTuanXiangQing.class, intent).setup().get();
		// Clicks only after the button reads 立即开团, that is, once the screen has filled in from the
		// server.
		ShopServerRule.waitFor(() -> ((TextView) detail.findViewById(R.id.ms_buybtn)).getText().toString().equals("立即开团"));
		detail.findViewById(R.id.ms_buybtn).performClick();
		// The buy button and then the confirm button, in this order, lead to the settlement.
		detail.findViewById(R.id.ms_buybtn_queding).performClick();
		return Robolectric.buildActivity(SettleAccountsActivity.class,
				GoodsDetailJobTest.waitStarted(SettleAccountsActivity.class)).setup().get();
	}

	/** Pays the settlement with WeChat, set to answer paid, and opens the pay result WeChat hands back. */
	private static ActivityController<WXPayEntryActivity> payByWeChat(SettleBaseActivity settle) {
		ListView pays = (ListView) settle.findViewById(R.id.paytype);
		// The pay list fills from the server, so paying before its three rows are there could find
		// no option to choose.
		ShopServerRule.waitFor(() -> pays.getAdapter().getCount() == 3);
		// Must come before pay(), since it primes the next WeChat pay call to answer paid.
		WXAPIFactory.setNextPayResult(0);
		CartCheckoutJobTest.pay(settle, "4");
		// Returns the controller rather than the activity, so callers can destroy it and then
		// check the marks.
		return Robolectric.buildActivity(WXPayEntryActivity.class, GoodsDetailJobTest.waitStarted(WXPayEntryActivity.class))
				.setup();
	}
}
