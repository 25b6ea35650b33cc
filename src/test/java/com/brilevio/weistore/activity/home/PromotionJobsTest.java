/*
 * Covers the promotion screens, each built with a plain Intent through open, with expected values
 * read back from the server store. row lays list rows out attached to the window so countdown
 * timers tick, byText finds a view by its exact text depth first, and flagged and find query the
 * store. Several tests edit the store under its lock before or while a screen runs, to reach the
 * ended-sale, empty-tab and no-data branches. Expected counts and order come from flagged lists,
 * so they follow whatever the store holds.
 */
package com.brilevio.weistore.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.WebActivity;
import com.brilevio.weistore.activity.personalcenter.MyCouponActivity;
import com.brilevio.weistore.login.PhoneLogin;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
 * J16-J19, J21: flash sale, lucky draw and winners, hot list, new-user goods and coupons, the
 * group-buy introduction and the zero-yuan zone, each opened with the Intent its entry uses,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	/**
	 * Application context, used to build every Intent and to read string resources.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void flashSaleTabsCountdownAndDetail() {
		LimitedKillActivity a = open(LimitedKillActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_cart_view);
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
		// Taken from the laid-out list, not from getView, so the countdown is attached and
		// running.
		View row = row(list, 0);
		assertEquals("翡翠吊坠", text(row, R.id.ms_name));
		assertEquals("立即抢购", text(row, R.id.ms_qianggou_btn));
		// Two hours to its end: the boxes read 00天01时59分..
		ViewGroup countdown = (ViewGroup) row.findViewById(R.id.ms_time);
		assertEquals("00", ((TextView) countdown.getChildAt(0)).getText().toString());
		assertEquals("01", ((TextView) countdown.getChildAt(2)).getText().toString());
		assertEquals("59", ((TextView) countdown.getChildAt(4)).getText().toString());

		// Switches to the next tab; the click just below lands before its reply, so the old row
		// with goods 2 still opens.
		a.findViewById(R.id.bt_cart_stock).performClick();
		// Tapped while the next tab loads, the row shown opens.
		list.performItemClick(row, 0, 0);
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("GID"));
		// Goods 5 at position 0 shows that the new tab has loaded, and the row is fetched again
		// because the old view is stale.
		ShopServerRule.waitFor(() -> "5".equals(((Map<?, ?>) list.getAdapter().getItem(0)).get("goods_id")));
		row = row(list, 0);
		assertEquals("手工糕点礼盒", text(row, R.id.ms_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ma_time_start).getVisibility());
		assertEquals("即将开始", text(row, R.id.ms_qianggou_btn));

		a.findViewById(R.id.bt_cart_sold).performClick();
		ShopServerRule.waitFor(() -> "7".equals(((Map<?, ?>) list.getAdapter().getItem(0)).get("goods_id")));
		row = row(list, 0);
		assertEquals("已售罄", text(row, R.id.ms_qianggou_btn));
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DianPuPinTuanXiangQing.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("GID"));
		// The detail gets spike_status 3 for a row of this tab.
		assertEquals("3", detail.getStringExtra("spike_status"));
	}

	@Test
	public void aRunningSaleReloadsItsTabAtZero() {
		// Moves the end of goods 2's sale to Store.now() + 8, so the ten-second idle below takes
		// the countdown past zero.
		JsonObject sale = find("spikes", "goods_id", "2");
		synchronized (server.server().store()) {
			sale.addProperty("end", Store.now() + 8);
		}
		LimitedKillActivity a = open(LimitedKillActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_cart_view);
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
		row(list, 0);
		// The sale ends on the server; the tab shows so once the countdown has reached zero.
		synchronized (server.server().store()) {
			// Moved into the past so the reload at zero finds the sale ended.
			sale.addProperty("end", Store.now() - 1);
		}
		// Advances the main looper clock ten seconds so the countdown reaches zero without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		ShopServerRule.waitFor(() -> a.findViewById(R.id.nonetext).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void luckyDrawTabsGoodsAndWinners() {
		LuckyDrawActivity a = open(LuckyDrawActivity.class);
		ListView list = (ListView) a.findViewById(R.id.jianglist);
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 3);
		// A detached row from getView is enough here, since clicks work without layout.
		View running = list.getAdapter().getView(0, null, list);
		assertEquals("1分钱抽连衣裙", text(running, R.id.activity_name));
		assertEquals("马上抢", text(running, R.id.ms_qianggou_btn));
		// A running draw opens from a click on the whole row, carrying the goods, the draw id and
		// mark 1.
		running.performClick();
		Intent claim = shadowOf(a).getNextStartedActivity();
		assertEquals(DianPuPinTuanXiangQing.class.getName(), claim.getComponent().getClassName());
		assertEquals("12", claim.getStringExtra("GID"));
		assertEquals("1", claim.getStringExtra("drawid"));
		assertEquals(1, claim.getIntExtra("mark", 0));

		View drawn = list.getAdapter().getView(1, null, list);
		assertEquals("已开奖", text(drawn, R.id.ms_qianggou_btn));
		// For a drawn row it is the button, not the row, that leads to the winners with
		// lucky_drawid 2.
		drawn.findViewById(R.id.ms_qianggou_btn).performClick();
		Intent toWinners = shadowOf(a).getNextStartedActivity();
		assertEquals("2", toWinners.getStringExtra("lucky_drawid"));
		LuckyDrawDetailActivity d = Robolectric.buildActivity(LuckyDrawDetailActivity.class, toWinners).setup().get();
		ListView winners = (ListView) d.findViewById(R.id.jianglist);
		ShopServerRule.waitFor(() -> winners.getAdapter() != null);
		assertEquals("明前龙井", text(d.getWindow().getDecorView(), R.id.ldgname));
		assertEquals("已开奖", text(d.getWindow().getDecorView(), R.id.kj_status));
		assertEquals(1, winners.getAdapter().getCount());
		assertEquals("138****0003", text(winners.getAdapter().getView(0, null, winners), R.id.zj_phone));
		// The link to the coupons asks for a login first.
		View toCoupons = byText(d.getWindow().getDecorView(), "查看我的优惠券");
		// The same view is clicked twice: logged out it opens PhoneLogin, and after loginAs it
		// opens MyCouponActivity, so the login is read at click time.
		toCoupons.performClick();
		assertEquals(PhoneLogin.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		ShopServerRule.loginAs("2", "13800000002");
		toCoupons.performClick();
		assertEquals(MyCouponActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		// The will-start tab holds one draw.
		a.findViewById(R.id.my_prize_willstart).performClick();
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("即将开始", text(list.getAdapter().getView(0, null, list), R.id.ms_qianggou_btn));
	}

	@Test
	public void anEmptyDrawTabShowsNone() {
		LuckyDrawActivity a = open(LuckyDrawActivity.class);
		ListView list = (ListView) a.findViewById(R.id.jianglist);
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 3);
		synchronized (server.server().store()) {
			// Removes draw 3 after the first tab has loaded, so the will-start tab, which held one
			// row, now has none.
			server.server().store().list("luckdraws").remove(find("luckdraws", "id", "3"));
		}
		a.findViewById(R.id.my_prize_willstart).performClick();
		ShopServerRule.waitFor(() -> a.findViewById(R.id.none).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void hotListGroupBuyCollectAndBoutique() {
		ShopServerRule.loginAs("2", "13800000002");
		// Expected rows are computed from the store before the screen loads.
		List<JsonObject> team = flagged("is_team");
		HotListActivity a = open(HotListActivity.class);
		ListView teams = (ListView) a.findViewById(R.id.vp_rebang_pintuan);
		ShopServerRule.waitFor(() -> teams.getAdapter() != null);
		assertEquals(team.size(), teams.getAdapter().getCount());
		View row = teams.getAdapter().getView(0, null, teams);
		JsonObject first = team.get(0);
		assertEquals(Json.str(first, "goods_name"), text(row, R.id.home_hotzhuanqu_name));
		assertEquals(Json.str(first, "team_num"), text(row, R.id.home_hotzhuanqu_renshu));
		assertEquals(Json.str(first, "market_price"), text(row, R.id.home_hotzhuanqu_danjia));
		row.findViewById(R.id.btn_now_start_group).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(Json.str(first, "goods_id"), detail.getStringExtra("GID"));
		assertEquals(1, detail.getIntExtra("mark", 0));
		// Collecting as the logged-in user 2 must add a collects row for user 2.
		row.findViewById(R.id.shoucang_logo).performClick();
		ShopServerRule.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(find("collects", "user_id", "2"));

		a.findViewById(R.id.hot_list_boutique).performClick();
		GridView boutique = (GridView) a.findViewById(R.id.vp_rebang_jingpin);
		ShopServerRule.waitFor(() -> boutique.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, teams.getVisibility());
		// Best sellers first.
		List<JsonObject> best = flagged("is_best");
		// Sorted by buy_num, highest first; ties keep the id order of flagged, and best.get(0)
		// must be grid position 0.
		best.sort((x, y) -> Long.compare(Json.num(y, "buy_num"), Json.num(x, "buy_num")));
		assertEquals(best.size(), boutique.getAdapter().getCount());
		boutique.performItemClick(null, 0, 0);
		assertEquals(Json.str(best.get(0), "goods_id"), shadowOf(a).getNextStartedActivity().getStringExtra("GID"));
	}

	@Test
	public void noDataTextGoesOnceDataComes() {
		synchronized (server.server().store()) {
			// With no goods flagged is_team, the group-buy tab gets no rows.
			for (JsonObject g : server.server().store().all("goods", null, null)) {
				g.addProperty("is_team", 0);
			}
		}
		HotListActivity a = open(HotListActivity.class);
		View none = a.findViewById(R.id.nontext);
		ShopServerRule.waitFor(() -> none.getVisibility() == View.VISIBLE);
		a.findViewById(R.id.hot_list_boutique).performClick();
		ShopServerRule.waitFor(() -> a.findViewById(R.id.vp_rebang_jingpin).getVisibility() == View.VISIBLE);
		// Switching to the boutique tab, which has data, must hide the no-data text again.
		assertEquals(View.GONE, none.getVisibility());
	}

	@Test
	public void newUserGoodsAndCoupons() {
		List<JsonObject> news = flagged("is_new");
		NewExclusiveActivity a = open(NewExclusiveActivity.class);
		GridView grid = (GridView) a.findViewById(R.id.xinren_gv);
		ShopServerRule.waitFor(() -> grid.getAdapter() != null);
		assertEquals(news.size(), grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(Json.str(news.get(0), "goods_name"), text(cell, R.id.home_xinren_name));
		// The rows name no little_img: the picture still comes from goods_img.
		assertNotNull(((ImageView) cell.findViewById(R.id.home_xinren_image)).getDrawable());
		grid.performItemClick(cell, 0, 0);
		assertEquals(Json.str(news.get(0), "goods_id"), shadowOf(a).getNextStartedActivity().getStringExtra("GID"));

		a.findViewById(R.id.news_youhuiquan).performClick();
		Intent toCoupons = shadowOf(a).getNextStartedActivity();
		NewsYouHuiQuanActivity c = Robolectric.buildActivity(NewsYouHuiQuanActivity.class, toCoupons).setup().get();
		ListView coupons = (ListView) c.findViewById(R.id.lv_yhq);
		ShopServerRule.waitFor(() -> coupons.getAdapter() != null);
		// Two coupons; the first shows 10.00.
		assertEquals(2, coupons.getAdapter().getCount());
		View coupon = coupons.getAdapter().getView(0, null, coupons);
		assertEquals("10.00", text(coupon, R.id.tv_shop_jiage));
		// Logged out, claiming leads to the login.
		coupon.findViewById(R.id.tv_shop_lijilingqu).performClick();
		assertEquals(PhoneLogin.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		// Claimed once; a second claim is refused with the server's message.
		ShopServerRule.loginAs("2", "13800000002");
		coupon.findViewById(R.id.tv_shop_lijilingqu).performClick();
		ShopServerRule.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		coupon.findViewById(R.id.tv_shop_lijilingqu).performClick();
		ShopServerRule.waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
		// Counts user 2's bonuses of type 1: two claims must leave exactly one.
		int held = 0;
		for (JsonObject b : server.server().store().all("bonuses", "user_id", "2")) {
			held += Json.str(b, "type_id").equals("1") ? 1 : 0;
		}
		assertEquals(1, held);
	}

	@Test
	public void introPageTitlesForBothCallersAndZeroZone() {
		// Without a mark extra the page is the 开团 introduction with its text shown.
		WebActivity start = Robolectric.buildActivity(WebActivity.class, new Intent(ctx, WebActivity.class)).setup().get();
		assertEquals("开团介绍", text(start.getWindow().getDecorView(), R.id.tv_tittle));
		assertEquals(ctx.getString(R.string.kaituanjieshao), text(start.getWindow().getDecorView(), R.id.textjs));

		// With mark 1 the text is hidden and the WebView loads the picture under the server's base
		// URL.
		WebActivity join = Robolectric
				.buildActivity(WebActivity.class, new Intent(ctx, WebActivity.class).putExtra("mark", 1)).setup().get();
		assertEquals("拼团介绍", text(join.getWindow().getDecorView(), R.id.tv_tittle));
		assertEquals(View.GONE, join.findViewById(R.id.textjs).getVisibility());
		assertEquals(server.server().baseUrl() + "themes/haohainew/images/share-tuan.png",
				shadowOf((WebView) join.findViewById(R.id.webview)).getLastLoadedUrl());

		ZeroZoneActivity zero = open(ZeroZoneActivity.class);
		// Only checks that the 0元专区 title text appears somewhere in the window.
		assertNotNull(byText(zero.getWindow().getDecorView(), "0元专区"));
	}

	private <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(ctx, screen)).setup().get();
	}

	/** The row as the list lays it out (attached, so its countdown runs). */
	private static View row(ListView list, int position) {
		// populateItems lays the adapter rows into the ListView, so getChildAt returns an attached
		// row.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static View byText(View v, String text) {
		// Exact text match; children are searched depth first in order, the first match wins, and
		// null means none.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test is in the loop condition, so a leaf view never enters the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The goods whose flag is set, in id order. */
	private List<JsonObject> flagged(String flag) {
		// Keeps the order of store.all, which the comment above gives as id order.
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : server.server().store().all("goods", null, null)) {
			if (Json.flag(g, flag)) {
				out.add(g);
			}
		}
		return out;
	}

	private JsonObject find(String list, String key, String value) {
		// Returns the first row of the named list whose key field equals value.
		return server.server().store().find(list, key, value);
	}
}
