/*
 * Drives the group-buy screens end to end against a fresh local shop server from ShopServerRule:
 * the square list with its search and type filter, joining a team and claiming a lucky draw
 * through the checkout paid from the balance, the user's own teams with publishing and the team
 * detail, and refusals and network failures. Each test logs a seeded user in through the shared
 * preferences, builds activities with Robolectric and polls with ShopServerRule.waitFor, which
 * runs the main looper where the HTTP answers land. Outcomes are read both from the views and from
 * the server's store rows through find, which holds the store's lock as the server threads do.
 */
package com.brilevio.weistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.activity.SettleAccountsActivity;
import com.brilevio.weistore.activity.WebActivity;
import com.brilevio.weistore.activity.personalcenter.MyGroupActivity;
import com.brilevio.weistore.activity.personalcenter.MyGroupDetailActivity;
import com.brilevio.weistore.activity.personalcenter.MyOrderDetailActivity;
import com.brilevio.weistore.customUI.CustomDialog;
import com.brilevio.weistore.fragment.FragmentSquare;
import com.brilevio.weistore.uri.Path;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import shopserver.Store;

/**
 * J22 the square, J14 the team-join and lucky-draw checkout paid with the balance, J23 my groups,
 * publishing to the square and the group detail, against the stand-in server (seed team T1001:
 * user 2's two-person team for goods 4, one member short).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyJobTest {

	/**
	 * A new server and store for each test, so edits to seed rows here, such as T1001's end time
	 * or the removed square post, never reach another test.
	 */
	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void squareSearchesFiltersAndJoinsATeamPaidWithTheBalance() {
		// Login is only the saved user id and phone, so it has to happen before the activity that
		// reads them is built.
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentSquare square = new FragmentSquare();
		main.changedFragment(square, true);
		// The fragment is put in directly rather than through the square tab, and its list arrives
		// asynchronously, so the post count is polled.
		ShopServerRule.waitFor(() -> posts(square) == 1);
		View post = post(square);
		assertEquals("小红", text(post, R.id.nickname));
		assertEquals("坚果两人团，差一人，快来！", text(post, R.id.content));
		assertEquals("每日坚果", text(post, R.id.goodsname));
		assertEquals("缺1人", text(post, R.id.needpeo));
		// The post's picture grid is checked through its adapter, since the rows are bound off
		// screen.
		assertEquals(1, ((AdapterView<?>) post.findViewById(R.id.tupiangrid)).getAdapter().getCount());

		// The keyword search, and the type drop-down: no team has succeeded yet, T1001 is open.
		search(square, "手镯");
		// A keyword that matches no post shows the empty view rather than an empty list.
		ShopServerRule.waitFor(() -> square.getView().findViewById(R.id.none).getVisibility() == View.VISIBLE);
		search(square, "坚果");
		// isShown also requires the list to be visible again after the empty view was shown.
		ShopServerRule.waitFor(() -> posts(square) == 1 && square.getView().findViewById(R.id.lv_square).isShown());
		// Position 2 of the drop-down is the succeeded-team filter, whose label lands in tv_type;
		// position 1 brings back the open teams.
		pickType(square, 2);
		ShopServerRule.waitFor(() -> square.getView().findViewById(R.id.none).getVisibility() == View.VISIBLE);
		assertEquals("已成团", text(square.getView(), R.id.tv_type));
		pickType(square, 1);
		ShopServerRule.waitFor(() -> posts(square) == 1 && square.getView().findViewById(R.id.lv_square).isShown());

		// Join: the default address, then the checkout for a result.
		post(square).findViewById(R.id.cantuanLinear).performClick();
		// The join starts the checkout for a result from the host activity, after the server has
		// answered with the default address; the result is fed back at the end of the test.
		ShopServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult toSettle = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettleAccountsActivity.class.getName(), toSettle.intent.getComponent().getClassName());
		assertEquals("T1001", toSettle.intent.getStringExtra("teamid"));
		assertEquals("1", toSettle.intent.getStringExtra("address_id"));
		assertEquals("张三", toSettle.intent.getStringExtra("name"));

		// Paid with the balance (69 + 8 shipping): the team gains the member, is full and succeeds.
		SettleAccountsActivity settle = Robolectric.buildActivity(SettleAccountsActivity.class, toSettle.intent)
				.setup().get();
		// 77.00 is the team price 69.00 plus 8.00 shipping; the wait also covers the price
		// request.
		ShopServerRule.waitFor(() -> text(settle, R.id.count_price).equals("实付款：￥77.00"));
		payWithBalance(settle);
		// The checkout finishes once the pay answer is handled, so only then are the store rows
		// final.
		ShopServerRule.waitFor(() -> settle.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Members are a JSON array of user ids: user 1 is appended after the leader 2, which fills
		// the two-person team.
		assertEquals("[2,1]", Json.str(find("teams", "team_sign", "T1001"), "members"));
		assertEquals("43.50", Json.str(find("users", "user_id", "1"), "surplus"));
		// After a successful team payment the checkout starts the team's detail, whereas the
		// lucky-draw claim below leads to the order detail.
		Intent toTeam = shadowOf(settle).getNextStartedActivity();
		assertEquals(MyGroupDetailActivity.class.getName(), toTeam.getComponent().getClassName());
		assertEquals("T1001", toTeam.getStringExtra("teamid"));
		MyGroupDetailActivity detail = Robolectric.buildActivity(MyGroupDetailActivity.class, toTeam).setup().get();
		ShopServerRule.waitFor(() -> text(detail, R.id.toptxt).equals("团购成功   我们会尽快为您发货,请耐心等待"));

		// Back in the square the list reloads: T1001 has left the open teams.
		shadowOf(main).receiveResult(toSettle.intent, shadowOf(settle).getResultCode(), shadowOf(settle).getResultIntent());
		// The result returned to main makes the square reload; with T1001 full no open team is
		// left, so the empty view shows.
		ShopServerRule.waitFor(() -> square.getView().findViewById(R.id.none).getVisibility() == View.VISIBLE);
	}

	@Test
	public void luckyDrawClaimPaidWithTheBalance() {
		// User 5 has not entered lucky draw 1; give them a ship address.
		Store store = server.server().store();
		// The server threads read the store, so the test's edits take the same lock.
		synchronized (store) {
			store.add("addresses", Json.obj("address_id", 9, "user_id", 5, "consignee", "老王", "mobile", "13800000005",
					"province", 2, "city", 21, "district", 211, "address", "科技园路5号", "is_default", 1));
		}
		// User 5 is logged in only after the address exists, so the checkout can pick it.
		ShopServerRule.loginAs("5", "13800000005");
		// The goods detail as the lucky-draw list opens it: its claim button, confirmed, goes to the checkout.
		DianPuPinTuanXiangQing goods = Robolectric.buildActivity(DianPuPinTuanXiangQing.class, new Intent()
				.putExtra("GID", "12").putExtra("drawid", "1").putExtra("sort_order", "1").putExtra("mark", 1))
				.setup().get();
		// The button text changes only once the draw details arrive, so waiting on it ensures the
		// claim can be made.
		ShopServerRule.waitFor(() -> text(goods, R.id.ms_buybtn).equals("立即领取"));
		goods.findViewById(R.id.ms_buybtn).performClick();
		// The claim first opens a popup whose confirm button starts the checkout.
		goods.findViewById(R.id.ms_buybtn_queding).performClick();
		ShopServerRule.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
		Intent toSettle = shadowOf(goods).getNextStartedActivity();
		assertEquals(SettleAccountsActivity.class.getName(), toSettle.getComponent().getClassName());

		SettleAccountsActivity settle = Robolectric.buildActivity(SettleAccountsActivity.class, toSettle).setup().get();
		// The claim's total; unlike the team join, the claim hides the quantity row (numre).
		ShopServerRule.waitFor(() -> text(settle, R.id.count_price).equals("实付款：￥6.01"));
		assertEquals(View.GONE, settle.findViewById(R.id.numre).getVisibility());
		payWithBalance(settle);
		ShopServerRule.waitFor(() -> settle.isFinishing());
		// Draw and user are matched as strings, because find compares the string form of each
		// field.
		JsonObject order = find("orders", "luckdraw_id", "1", "user_id", "5");
		// pay_status 2 is what a balance payment leaves, the same value the cart checkout test
		// expects.
		assertEquals(2, Json.num(order, "pay_status"));
		assertEquals("493.99", Json.str(find("users", "user_id", "5"), "surplus"));
		Intent toOrder = shadowOf(settle).getNextStartedActivity();
		assertEquals(MyOrderDetailActivity.class.getName(), toOrder.getComponent().getClassName());
		// The order detail is keyed by the placed order's id, passed as the string extra id.
		assertEquals(Json.str(order, "order_id"), toOrder.getStringExtra("id"));
	}

	@Test
	public void myGroupsPublishToTheSquareAndTheGroupDetail() {
		Store store = server.server().store();
		synchronized (store) {
			// Removing the first squares row also empties the square, so the post read later can
			// only be the one published here.
			store.list("squares").remove(0); // the leader has not published T1001 yet
		}
		ShopServerRule.loginAs("2", "13800000002");
		// As the square's 发布信息 opens it: the "in progress" tab.
		MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class, new Intent().putExtra("mark", 1))
				.setup().get();
		ListView list = (ListView) groups.findViewById(R.id.mytuanlist);
		// The mark extra 1 opens the in-progress tab; user 2 has exactly one team there, T1001.
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("每日坚果", text(row, R.id.goodsname));
		assertEquals("拼团中", text(row, R.id.tuan_status));
		// The joined count in front of /2人团 sits in a separate view; only the suffix is compared.
		assertEquals("/2人团", text(row, R.id.tuan_teamnum));
		// The done tab is empty, since T1001 still misses a member.
		groups.findViewById(R.id.my_group_done).performClick();
		ShopServerRule.waitFor(() -> groups.findViewById(R.id.none).getVisibility() == View.VISIBLE);
		groups.findViewById(R.id.my_group_ing).performClick();
		ShopServerRule.waitFor(() -> list.isShown() && list.getAdapter().getCount() == 1);

		// Publish it: the post shows in the square, and the team can't be published twice.
		list.getAdapter().getView(0, null, list).findViewById(R.id.fabubtn).performClick();
		// The dialog's text field is reached through a static field of CustomDialog; the text
		// carries '#' and '&', which have a meaning inside a URL query, and must reach the square
		// unchanged.
		CustomDialog.content.setText("坚果团还差一人 #快来&包邮");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// After publishing, the list reloads with the same team and its publish button hidden,
		// which is what stops a second publish.
		ShopServerRule.waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1
				&& list.getAdapter().getView(0, null, list).findViewById(R.id.fabubtn).getVisibility() == View.GONE);
		// A new main activity and square, built while user 2 is logged in, read the new post back
		// from the server.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentSquare square = new FragmentSquare();
		main.changedFragment(square, true);
		ShopServerRule.waitFor(() -> posts(square) == 1);
		assertEquals("坚果团还差一人 #快来&包邮", text(post(square), R.id.content));

		// The group detail: members, heads, what is missing, the countdown, related goods, store.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tuandetailbtn).performClick();
		Intent toDetail = shadowOf(groups).getNextStartedActivity();
		assertEquals("T1001", toDetail.getStringExtra("teamid"));
		// The controller is kept so the screen can later be paused, stopped and destroyed.
		ActivityController<MyGroupDetailActivity> detailScreen = Robolectric.buildActivity(MyGroupDetailActivity.class, toDetail);
		MyGroupDetailActivity detail = detailScreen.setup().get();
		// The needed count arrives with the team answer, so it marks the detail as loaded.
		ShopServerRule.waitFor(() -> text(detail, R.id.neednum).equals("1"));
		assertEquals("开团成功快去邀请好友加入吧", text(detail, R.id.toptxt));
		assertEquals("还差1人组团成功", text(detail, R.id.bottomtxt));
		assertEquals("2人团", text(detail, R.id.tuannum));
		assertEquals("￥69.00", text(detail, R.id.tuanprice));
		ListView members = (ListView) detail.findViewById(R.id.teamlist);
		assertEquals(1, members.getAdapter().getCount());
		assertEquals("团长小红", text(members.getAdapter().getView(0, null, members), R.id.team_username));
		// One member row but two head cells, matching the two-person team.
		assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.headgrid)).getAdapter().getCount());
		assertEquals("山野食品旗舰店", text(detail, R.id.store_name));
		AdapterView<?> related = (AdapterView<?>) detail.findViewById(R.id.goodsgrid);
		// A null view is enough, as the grid's item listener works from the position.
		related.performItemClick(null, 0, 0);
		assertEquals(DianPuPinTuanXiangQing.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent()
				.getClassName());
		// The click handlers ignore their View argument here, so null is passed; the store id
		// extra is a string.
		detail.tostore(null);
		assertEquals("2", shadowOf(detail).getNextStartedActivity().getStringExtra("ID"));

		// The countdown (22 h left) ticks; hours run 0-23.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00天", text(detail, R.id.txt_day));
		assertEquals("21", text(detail, R.id.txt_hour));
		// setTimes takes day, hour, minute and second; from exactly one day, one tick borrows the
		// day into 23 h 59 m 59 s rather than showing 24 hours.
		detail.setTimes(new long[] { 1, 0, 0, 0 });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00天 23:59:59", text(detail, R.id.txt_day) + " " + text(detail, R.id.txt_hour) + ":"
				+ text(detail, R.id.txt_fen) + ":" + text(detail, R.id.txt_miao));

		// Shared through the stand-in; the intro pages.
		detail.shareClick(null);
		// The share popup is the application's latest popup window; its moments button reports
		// success once the server's share answer arrives.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.wx_penyouquan).performClick();
		ShopServerRule.waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The intro page opens in the web screen with mark 1.
		detail.tojieshao(null);
		Intent toIntro = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), toIntro.getComponent().getClassName());
		assertEquals(1, toIntro.getIntExtra("mark", 0));

		// Left, the screen's countdown stops.
		detailScreen.pause().stop().destroy();
		String second = text(detail, R.id.txt_miao);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(second, text(detail, R.id.txt_miao));

		// Another user sees it open to join: the button leads to the checkout.
		ShopServerRule.loginAs("1", "13800000001");
		// The same detail intent opened as user 1, who is not a member, shows the join prompt
		// instead of the invite text.
		MyGroupDetailActivity other = Robolectric.buildActivity(MyGroupDetailActivity.class, toDetail).setup().get();
		ShopServerRule.waitFor(() -> text(other, R.id.toptxt).equals("快来入团吧，就差你了"));
		assertEquals("点击按钮去参团", text(other, R.id.bottomtxt));
		// For a non-member the bottom text acts as the join button and leads to the checkout for
		// T1001.
		other.findViewById(R.id.bottomtxt).performClick();
		ShopServerRule.waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
		Intent toSettle = shadowOf(other).getNextStartedActivity();
		assertEquals(SettleAccountsActivity.class.getName(), toSettle.getComponent().getClassName());
		assertEquals("T1001", toSettle.getStringExtra("teamid"));
	}

	@Test
	public void joiningAClosedOrFullTeamIsRefused() {
		// The row is fetched first and then edited under the store lock, like every other change
		// to the store.
		JsonObject team = find("teams", "team_sign", "T1001");
		Store store = server.server().store();
		synchronized (store) {
			// An end one unit before Store.now() puts the team just past its end.
			team.addProperty("end", Store.now() - 1);
		}
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentSquare square = new FragmentSquare();
		main.changedFragment(square, true);
		ShopServerRule.waitFor(() -> posts(square) == 1);
		// The same listed post is clicked twice and gets two different refusals, so the join check
		// asks the server at click time.
		post(square).findViewById(R.id.cantuanLinear).performClick();
		ShopServerRule.waitFor(() -> "该团已结束".equals(ShadowToast.getTextOfLatestToast()));

		synchronized (store) {
			// Reopened for 3600 more, but user 3 joins beside leader 2 and fills the team, so this
			// refusal is the full-team one rather than the ended one.
			team.addProperty("end", Store.now() + 3600);
			team.getAsJsonArray("members").add(3);
		}
		post(square).findViewById(R.id.cantuanLinear).performClick();
		ShopServerRule.waitFor(() -> "该团已满员".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal starts the checkout or leaves a team flow row (rec_type 5) in user 1's
		// cart.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(find("cart", "user_id", "1", "rec_type", "5"));
	}

	@Test
	public void aFailedReloadEmptiesTheListAndAFailureAfterLeavingIsTold() {
		// No user is logged in; the square still loads its posts.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		FragmentSquare square = new FragmentSquare();
		controller.get().changedFragment(square, true);
		ShopServerRule.waitFor(() -> posts(square) == 1);
		// Nothing listens on port 1 of the loopback address, so the next search fails;
		// ShopServerRule puts this field back after the test.
		Path.Squarelist = "http://127.0.0.1:1/app/app.php?verify=test&op=square&keywords=";
		search(square, "坚果");
		ShopServerRule.waitFor(() -> "获取服务器数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// The list is told that its rows have gone.
		assertEquals(0, ((ListView) square.getView().findViewById(R.id.lv_square)).getCount());

		// Searching again, then leaving before the failure arrives.
		search(square, "坚果");
		// The screen is left before the second search's failure arrives; a toast count of 2 shows
		// that the failure is still reported after the screen is destroyed.
		controller.pause().stop().destroy();
		ShopServerRule.waitFor(() -> ShadowToast.shownToastCount() == 2);
	}

	/**
	 * Typing into the field alone does not search; the button click sends the keyword.
	 */
	private static void search(FragmentSquare square, String keyword) {
		((EditText) square.getView().findViewById(R.id.et_search)).setText(keyword);
		square.getView().findViewById(R.id.btn_search).performClick();
	}

	/** Opens the type drop-down and picks the type at that position. */
	private static void pickType(FragmentSquare square, int position) {
		// The drop-down is a popup window, found as the application's latest one.
		square.getView().findViewById(R.id.ll_select).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		// Position and id are both the index, and a null view is enough for the item listener.
		types.performItemClick(null, position, position);
	}

	/**
	 * Gives -1 while the fragment has no view or list yet, so polling callers never touch a
	 * missing view and "not loaded" differs from an empty list.
	 */
	private static int posts(FragmentSquare square) {
		ListView lv = square.getView() == null ? null : (ListView) square.getView().findViewById(R.id.lv_square);
		return lv == null ? -1 : lv.getAdapter().getCount();
	}

	/**
	 * Binds row 0 into a new view on each call, so its texts and click listeners follow the
	 * current data rather than a row on screen.
	 */
	private static View post(FragmentSquare square) {
		ListView lv = (ListView) square.getView().findViewById(R.id.lv_square);
		return lv.getAdapter().getView(0, null, lv);
	}

	/** Picks the balance in the pay list (WeChat, Alipay, balance) and places the order. */
	private static void payWithBalance(Activity settle) {
		ListView pays = (ListView) settle.findViewById(R.id.paytype);
		// The pay list is filled by a server call; its third entry, index 2, is the balance.
		ShopServerRule.waitFor(() -> pays.getAdapter().getCount() == 3);
		pays.performItemClick(null, 2, 2);
		settle.findViewById(R.id.paybtn).performClick();
	}

	/**
	 * The search starts at the decor view, so any view in the window is found.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The first row of the server's list with these key, value pairs, or null. */
	private JsonObject find(String list, String... kv) {
		// kv holds key, value, key, value; each value is compared with the row's field as a
		// string, so numbers are passed as text.
		Store store = server.server().store();
		synchronized (store) {
			for (JsonObject o : Json.objects(store.list(list))) {
				// A row matches only when every pair matches; with no pairs the first row is
				// returned.
				boolean all = true;
				for (int i = 0; i < kv.length; i += 2) {
					all &= Json.str(o, kv[i]).equals(kv[i + 1]);
				}
				if (all) {
					return o;
				}
			}
			return null;
		}
	}
}
