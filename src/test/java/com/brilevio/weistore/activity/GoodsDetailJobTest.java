/*
 * Exercises the goods detail screen through its entry points and buttons against the local server:
 * a home goods cell, team buying and a lucky-draw claim, reviews, store and related links, collect
 * and share, the flash-sale countdown, a refused add and the recharge path for an empty balance.
 * Each test builds the screen with detail, which sets the component and copies the extras its
 * callers pass, then follows what the screen starts through started and waitStarted, which read
 * the application's queue of started activities. Server effects are checked in the store, such as
 * the cart rows and the rec_type 5 row a team or draw purchase leaves.
 */
package com.brilevio.weistore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.personalcenter.MyGroupDetailActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.fragment.FragmentShoppingCar;
import com.brilevio.weistore.personalCenter.myWallet.FragmentRechargeActivity;
import com.brilevio.weistore.view.SharePopupWindow;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import shopserver.Store;

/**
 * J11: the goods detail (DianPuPinTuanXiangQing) from a home goods cell: what it shows, the spec
 * price, add to cart with the cart over it, the buy paths that lead to the settlement, its links.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void goodsCellOpensTheDetailWhoseSpecPriceAndAddToCartReachTheCart() {
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView boutique = (ListView) main.findViewById(R.id.home_hot_listview);
		// Waiting for the badge count "3" before opening the detail makes the later 3-then-4 check
		// about this add only.
		ShopServerRule.waitFor(() -> boutique.getAdapter() != null && MyApplication.getCarNum().equals("3"));
		int cell = 0;
		// The hot list is scanned for goods 11, since its position depends on the order of the
		// seed data.
		while (!((Map<?, ?>) boutique.getAdapter().getItem(cell)).get("goods_id").equals("11")) {
			cell++;
		}
		// Clicking the cell's image starts the detail; its intent is then taken from the started
		// queue.
		boutique.getAdapter().getView(cell, null, boutique).findViewById(R.id.home_hotzhuanqu_image).performClick();
		DianPuPinTuanXiangQing detail = Robolectric.buildActivity(DianPuPinTuanXiangQing.class,
				started(DianPuPinTuanXiangQing.class)).setup().get();
		ShopServerRule.waitFor(() -> text(detail, R.id.tv_goods_name).equals("纯棉T恤"));
		assertEquals("79.00", text(detail, R.id.pintuan_xianjia));
		assertEquals("129.00", text(detail, R.id.pintuan_yuanjia));
		assertEquals("全国包邮", text(detail, R.id.pintuan_zl_shuoming1));
		assertEquals(View.GONE, detail.findViewById(R.id.pintuan_zl_shuoming2).getVisibility());
		assertEquals("7天无理由退货", text(detail, R.id.pintuan_zl_shuoming5));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.points)).getChildCount());
		// The description page loads into the WebView from a URL ending with the goods id.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("op=goods_desc&id=11"));
		assertEquals(1, ((GridView) detail.findViewById(R.id.likegoodsgrid)).getAdapter().getCount());

		// Spec popup: the server prices the first values, then size XL (+5).
		detail.findViewById(R.id.ms_buybtn).performClick();
		// The buy button only opens the spec popup (tankuang); the price in it comes from the
		// server.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tankuang).getVisibility());
		ShopServerRule.waitFor(() -> text(detail, R.id.tan_price).equals("￥79.00"));
		ListView specs = (ListView) detail.findViewById(R.id.shuxinglist);
		((ViewGroup) specs.getAdapter().getView(1, null, specs).findViewById(R.id.tagview1)).getChildAt(2).performClick();
		// Row 1 is the size row and its child 2 the XL tag: 79.00 + 5.00 = 84.00.
		ShopServerRule.waitFor(() -> text(detail, R.id.tan_price).equals("￥84.00"));
		// The size row bound again (scrolled back into view) still shows XL chosen.
		assertTrue(((Checkable) ((ViewGroup) specs.getAdapter().getView(1, null, specs).findViewById(R.id.tagview1)).getChildAt(2)).isChecked());

		// Add to cart: the cart opens over the detail and the badge counts the new piece.
		detail.findViewById(R.id.ms_buybtn_queding).performClick();
		// Right after the click the badge still reads 3; it becomes 4 only once the server's
		// answer is handled.
		assertEquals("3", text(detail, R.id.cartnum));
		ShopServerRule.waitFor(() -> text(detail, R.id.cartnum).equals("4"));
		// The cart fragment is put into detailmain over the detail rather than started as a new
		// screen.
		Fragment cart = detail.getSupportFragmentManager().findFragmentById(R.id.detailmain);
		assertTrue(cart instanceof FragmentShoppingCar);
		assertEquals(3, ((ListView) cart.getView().findViewById(R.id.lv_car)).getAdapter().getCount());
		JsonObject line = server.server().store().find("cart", "goods_id", "11");
		// spec is compared as raw JSON holding the two chosen value ids.
		assertEquals("[111,115]", line.get("spec").toString());
		assertEquals(1, Json.num(line, "goods_number"));
	}

	@Test
	public void groupBuyOpenTeamsAndClaimLeadOnToTheirScreens() {
		ShopServerRule.loginAs("1", "13800000001");
		// mark 1 is the extra the group-buy lists pass; with it the screen shows the team button
		// and the single-buy strip (dan_linear).
		DianPuPinTuanXiangQing team = detail(new Intent().putExtra("GID", "4").putExtra("mark", 1));
		ShopServerRule.waitFor(() -> text(team, R.id.tv_goods_name).equals("每日坚果"));
		assertEquals("立即开团", text(team, R.id.ms_buybtn));
		assertEquals(View.VISIBLE, team.findViewById(R.id.dan_linear).getVisibility());

		// The open team of user 2 is listed and leads to its group detail.
		ListView teams = (ListView) team.findViewById(R.id.teamlist);
		View row = teams.getAdapter().getView(0, null, teams);
		assertEquals("还差1人成团，去参团", ((TextView) row.findViewById(R.id.tuan_cantuan)).getText().toString());
		row.findViewById(R.id.cantuan_linear).performClick();
		assertEquals("T1001", started(MyGroupDetailActivity.class).getStringExtra("teamid"));

		// A new team at the team price goes to the settlement with the default address.
		team.findViewById(R.id.ms_buybtn).performClick();
		// The team price 69.00 replaces the shop price in the popup.
		ShopServerRule.waitFor(() -> text(team, R.id.tan_price).equals("￥69.00"));
		team.findViewById(R.id.ms_buybtn_queding).performClick();
		Intent settle = waitStarted(SettleAccountsActivity.class);
		assertEquals("1", settle.getStringExtra("address_id"));
		assertEquals(1, settle.getIntExtra("lijilingqu", 0));
		// A team purchase leaves a rec_type 5 row in user 1's cart with extension_code team_goods,
		// which flowItem finds.
		assertEquals("team_goods", Json.str(flowItem("1"), "extension_code"));

		// Claiming a running lucky draw (draw 1, goods 12) for a user with an address.
		server.server().store().add("addresses", Json.obj("address_id", 9, "user_id", 4, "consignee", "阿芳", "mobile",
				"13800000004", "province", 2, "city", 21, "district", 211, "address", "科技园路9号", "is_default", 1));
		// Address 9 is user 4's default before the login, so the claim's checkout gets address_id
		// 9.
		ShopServerRule.loginAs("4", "13800000004");
		DianPuPinTuanXiangQing draw = detail(new Intent().putExtra("GID", "12").putExtra("drawid", "1")
				.putExtra("sort_order", "1").putExtra("mark", 1));
		ShopServerRule.waitFor(() -> text(draw, R.id.ms_buybtn).equals("立即领取"));
		draw.findViewById(R.id.ms_buybtn).performClick();
		// Read without waiting: the draw price shows as soon as the popup opens, with the sign ¥
		// rather than the ￥ the spec prices use.
		assertEquals("¥0.01", text(draw, R.id.tan_price));
		draw.findViewById(R.id.ms_buybtn_queding).performClick();
		settle = waitStarted(SettleAccountsActivity.class);
		assertEquals("1", settle.getStringExtra("luckdrawid"));
		assertEquals("9", settle.getStringExtra("address_id"));
		assertEquals("1", Json.str(flowItem("4"), "luckdraw_id"));
	}

	@Test
	public void reviewsStoreRelatedGoodsCollectShareAndFlashSaleCountdown() {
		ShopServerRule.loginAs("2", "13800000002");
		DianPuPinTuanXiangQing detail = detail(new Intent().putExtra("GID", "1").putExtra("mark", 1));
		ShopServerRule.waitFor(() -> text(detail, R.id.tv_goods_name).equals("和田玉手镯"));

		// Reviews show, and the header opens every review.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_linear).getVisibility());
		assertEquals("共2条评价", text(detail, R.id.pingjiasum));
		((ViewGroup) detail.findViewById(R.id.comment_linear)).getChildAt(0).performClick();
		DetailCommentListActivity reviews = Robolectric.buildActivity(DetailCommentListActivity.class,
				started(DetailCommentListActivity.class)).setup().get();
		assertEquals(2, ((ListView) reviews.findViewById(R.id.commentlist)).getAdapter().getCount());

		// "进店" opens the goods' store; a related goods opens its own detail.
		detail.findViewById(R.id.pintuan_in_dianpu).performClick();
		assertEquals("1", started(ShopStreetStoreDetails.class).getStringExtra("ID"));
		GridView related = (GridView) detail.findViewById(R.id.likegoodsgrid);
		// A null view is enough, as the grid's item listener works from the position.
		related.performItemClick(null, 0, 0);
		assertEquals("2", started(DianPuPinTuanXiangQing.class).getStringExtra("GID"));

		// Collect, then share to WeChat friends through the stand-in.
		detail.findViewById(R.id.shoucang_btn).performClick();
		// The collect text changes only after the server's answer, by which time the row is in
		// collects for user 2.
		ShopServerRule.waitFor(() -> text(detail, R.id.is_collect_text).equals("已收藏"));
		assertEquals("1", Json.str(server.server().store().find("collects", "user_id", "2"), "goods_id"));
		detail.shareClick(null);
		// The latest popup is cast to SharePopupWindow to reach its WeChat-friends button field.
		SharePopupWindow share = (SharePopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.weixinhy.performClick();
		ShopServerRule.waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));

		// A running flash sale (goods 2), opened from the flash-sale list, counts down to its end.
		DianPuPinTuanXiangQing sale = detail(new Intent().putExtra("GID", "2").putExtra("spike_status", "1")
				.putExtra("now_time", String.valueOf(Store.now())));
		// now_time is the current time as the flash-sale list passes it; giving the server's own
		// now makes the remaining time the sale's end minus now.
		ShopServerRule.waitFor(() -> sale.findViewById(R.id.timetextview).getVisibility() == View.VISIBLE);
		// Only the seconds are left free, since a tick may pass before the check; the rest reads 1
		// h 59 m left.
		assertTrue(text(sale, R.id.timetextview).matches("还剩00天01时59分\\d\\d秒结束"));

		// Opened at the very end of the sale: it shows zero and takes the buy button away.
		DianPuPinTuanXiangQing ended = detail(new Intent().putExtra("GID", "2").putExtra("spike_status", "1")
				.putExtra("now_time", Json.str(server.server().store().find("spikes", "goods_id", "2"), "end")));
		// With now_time equal to the sale's end, nothing remains, so the countdown shows zeros and
		// the buy button is hidden.
		ShopServerRule.waitFor(() -> ended.findViewById(R.id.timetextview).getVisibility() == View.VISIBLE);
		assertEquals("还剩00天00时00分00秒结束", text(ended, R.id.timetextview));
		assertEquals(View.GONE, ended.findViewById(R.id.ms_buybtn).getVisibility());
	}

	@Test
	public void addRefusedByTheServerAndAnEmptyBalanceAskingForARecharge() {
		// Goods 7 is sold out: the single buy beside its group buy is refused.
		ShopServerRule.loginAs("1", "13800000001");
		DianPuPinTuanXiangQing soldOut = detail(new Intent().putExtra("GID", "7").putExtra("mark", 1));
		ShopServerRule.waitFor(() -> soldOut.findViewById(R.id.dan_linear).getVisibility() == View.VISIBLE);
		soldOut.findViewById(R.id.dan_linear).performClick();
		soldOut.findViewById(R.id.dan_quedingbtn).performClick();
		// The server refuses the add: no cart row for goods 7 is written and no cart fragment
		// opens over the detail.
		ShopServerRule.waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.server().store().all("cart", "goods_id", "7").size());
		assertTrue(soldOut.getSupportFragmentManager().findFragmentById(R.id.detailmain) == null);

		// User 3 has no balance: the recharge button stands in for the buy button.
		ShopServerRule.loginAs("3", "13800000003");
		DianPuPinTuanXiangQing poor = detail(new Intent().putExtra("GID", "2").putExtra("mark", 1));
		// User 3's empty balance shows the recharge button in place of the buy button.
		ShopServerRule.waitFor(() -> poor.findViewById(R.id.chognzhi_buybtn).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, poor.findViewById(R.id.ms_buybtn).getVisibility());
		poor.findViewById(R.id.chognzhi_buybtn).performClick();
		assertNotNull(started(FragmentRechargeActivity.class));
	}

	private static DianPuPinTuanXiangQing detail(Intent extras) {
		// The component is set here; the extras passed in carry only data.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianPuPinTuanXiangQing.class).putExtras(extras);
		return Robolectric.buildActivity(DianPuPinTuanXiangQing.class, intent).setup().get();
	}

	/**
	 * The first cart row of that user with rec_type 5, the team or draw flow row, or null.
	 */
	private JsonObject flowItem(String uid) {
		for (JsonObject rec : server.server().store().all("cart", "user_id", uid)) {
			if (Json.num(rec, "rec_type") == 5) {
				return rec;
			}
		}
		return null;
	}

	/** The next started activity of that class (others started before it are passed over). */
	public static Intent started(Class<?> screen) {
		Intent intent;
		// Every intent read is taken off the queue, so starts before the match are lost to later
		// calls; an empty queue fails at once.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
				return intent;
			}
		}
		throw new AssertionError(screen.getSimpleName() + " not started");
	}

	/** Waits (running the main looper) until an activity of that class is started. */
	public static Intent waitStarted(Class<?> screen) {
		Intent[] found = new Intent[1];
		// found is an array because the lambda can only change a captured holder.
		ShopServerRule.waitFor(() -> {
			Intent intent;
			// Each poll drains the queue until a match and drops the intents that don't match; a
			// match stops the draining, so later starts stay queued.
			while (found[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				found[0] = intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())
						? intent : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
