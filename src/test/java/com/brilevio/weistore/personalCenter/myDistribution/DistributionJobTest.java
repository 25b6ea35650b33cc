/*
 * Exercises the distribution-centre screens against the referral tree and orders that the class
 * comment describes in ShopServerRule's store. Small helpers read texts and list rows, and open()
 * builds each started intent as its activity. centre() signs in user 1 and reaches
 * MyDistributionActivity through the personal-centre tab. From there the tests visit MyAlly,
 * MyAllyDistributionOrder, DistributionOrder, BrokerageDetails, DistributionPoster and
 * TeamMainActivity. Failure paths work by swapping a static Path URL for a wrong endpoint. Other
 * tests add users to the store, or edit existing ones, to make loading and refreshing visible.
 */
package com.brilevio.weistore.personalCenter.myDistribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.activity.TeamMainActivity;
import com.brilevio.weistore.activity.personalcenter.MyWalletActivity;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.view.PullDownView;
import com.lanrilio.weimall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J29: the distribution centre from the personal centre, allies by level and their orders,
 * distribution orders, brokerage by state, the poster, and the team screen of the wallet tab.
 * User 1 referred users 2 and 5; 2 referred 3, 3 referred 4. Paid orders below user 1: 107 and 109
 * of user 2 (not received), 108 of user 3 (received: settled).
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The rows of a list, without its footer. */
	static int rows(ListView list) {
		// PullDownView's list carries a footer, which wraps the real adapter in
		// HeaderViewListAdapter; unwrapping counts data rows only. It returns -1 when no adapter
		// is set, so waits such as rows(list) == 1 stay false until loading finishes.
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? -1 : adapter.getCount();
	}

	static String cell(ListView list, int row, int id) {
		// Builds the row view fresh, with no view to reuse, and reads one TextView from it.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// The class check comes first, so wrong navigation fails as a clear name mismatch instead
		// of a cast error later.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private MyDistributionActivity centre() {
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_personal_center).performClick();
		ShopServerRule.waitFor(() -> main.findViewById(R.id.ll_wallet) != null);
		main.findViewById(R.id.ll_wallet).performClick();
		MyDistributionActivity a = open(MyDistributionActivity.class, shadowOf(main).getNextStartedActivity());
		// Waits for both the level-one count 2 (users 2 and 5) and the nickname, so the count and
		// profile replies have both arrived.
		ShopServerRule.waitFor(() -> text(a, R.id.tv_level1_nums).equals("2") && text(a, R.id.tv_username).equals("小明"));
		return a;
	}

	@Test
	public void centreShowsLevelsAndTheAlliesOfALevelWithTheirOrders() {
		MyDistributionActivity a = centre();
		// User 3 is the only second-level ally and user 4 the only third-level one.
		assertEquals("1", text(a, R.id.tv_level2_nums));
		assertEquals("1", text(a, R.id.tv_level3_nums));
		assertEquals("88.00", text(a, R.id.tv_checkedAmount));
		assertEquals("300", text(a, R.id.tv_integral));

		a.findViewById(R.id.ll_level2).performClick();
		MyAlly ally = open(MyAlly.class, shadowOf(a).getNextStartedActivity());
		ListView list = ((PullDownView) ally.findViewById(R.id.list_my)).getListView();
		// The level-two list holds just user 3, shown by the phone 13800000003.
		ShopServerRule.waitFor(() -> rows(list) == 1);
		assertEquals("13800000003", cell(list, 0, R.id.tv_user_name));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		MyAllyDistributionOrder orders = open(MyAllyDistributionOrder.class, shadowOf(ally).getNextStartedActivity());
		ListView orderList = (ListView) orders.findViewById(R.id.list);
		ShopServerRule.waitFor(() -> orderList.getAdapter() != null);
		// User 3 has one order, 108, which is received and so shown as settled.
		assertEquals(1, orderList.getAdapter().getCount());
		assertEquals("108", cell(orderList, 0, R.id.tv_order_sn));
		assertEquals("14.95", cell(orderList, 0, R.id.tv_money));
		assertEquals("已结算", cell(orderList, 0, R.id.tv_create_at));

		// The orders call fails: the loading dialog closes and the empty view shows.
		Path.myAllyDistributionOrder = server.server().baseUrl() + "missing?uid=#uid#&user_id=#user_id#";
		// Path.myAllyDistributionOrder now points at a missing path but keeps the template's #uid#
		// and #user_id# markers; the same tap then opens an orders screen whose call fails.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		MyAllyDistributionOrder failed = open(MyAllyDistributionOrder.class, shadowOf(ally).getNextStartedActivity());
		ShopServerRule.waitFor(() -> failed.findViewById(R.id.dis_none).getVisibility() == View.VISIBLE);
		// The latest dialog is the loading one, which must be closed once the failure is handled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void alliesLoadMoreAndRefresh() {
		ShopServerRule.loginAs("1", "13800000001");
		// Twenty-one more level-one users join users 2 and 5, making 23, which is more than the
		// first page of 20 rows.
		for (int i = 0; i < 21; i++) {
			server.server().store().add("users", Json.obj("user_id", 100 + i, "mobile_phone", "1390000" + (1000 + i),
					"uname", "", "headimgurl", "", "parent_id", 1));
		}
		// The wallet tab's team link opens the first level.
		MyAlly ally = Robolectric.buildActivity(MyAlly.class).setup().get();
		ListView list = ((PullDownView) ally.findViewById(R.id.list_my)).getListView();
		ShopServerRule.waitFor(() -> rows(list) >= 20);
		// Exactly 20 rows means the first page ended; tapping the last adapter view, the footer,
		// asks for more. The check avoids tapping when all 23 rows are already shown.
		if (rows(list) == 20) {
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		}
		ShopServerRule.waitFor(() -> rows(list) == 23);
		assertEquals(23, list.getAdapter().getCount());

		// Renaming user 2 after loading makes the refresh visible, because row 0 shows the new
		// nickname only once the first page is reloaded.
		server.server().store().user("2").addProperty("uname", "小红红");
		pullToRefresh(ally);
		ShopServerRule.waitFor(() -> rows(list) >= 20 && cell(list, 0, R.id.tv_user_name).equals("小红红"));
	}

	private static PullDownView pullToRefresh(MyAlly ally) {
		PullDownView pull = (PullDownView) ally.findViewById(R.id.list_my);
		// Sends down, two moves and up at x 50, one millisecond apart, dragging from y 5 to y 1500
		// so the list is pulled far past its top.
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] ys = { 5, 300, 1500, 1500 };
		for (int i = 0; i < actions.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 50, ys[i], 0));
		}
		return pull;
	}

	@Test
	public void aFailedRefreshEndsAndTheRowsShownStillOpenTheirOrders() {
		ShopServerRule.loginAs("1", "13800000001");
		MyAlly ally = Robolectric.buildActivity(MyAlly.class).setup().get();
		ListView list = ((PullDownView) ally.findViewById(R.id.list_my)).getListView();
		// Level one shows users 2 and 5, with user 2 first.
		ShopServerRule.waitFor(() -> rows(list) == 2);
		assertEquals("小红", cell(list, 0, R.id.tv_user_name));
		Path.myDistributionMyAlly = server.server().baseUrl() + "missing?level=#level#&user_id=#user_id#";
		PullDownView pull = pullToRefresh(ally);
		ShopServerRule.waitFor(() -> "获取服务器数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed refresh the header is back to its idle pull text, so the refresh ended
		// instead of staying in progress.
		assertEquals("下拉刷新", ((TextView) pull.findViewById(R.id.head_tipsTextView)).getText().toString());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The rows loaded before the failure still carry their uid: the first opens user 2's
		// orders.
		assertEquals("2", shadowOf(ally).getNextStartedActivity().getStringExtra("uid"));
	}

	@Test
	public void aTabTappedWhileALevelLoadsShowsThatLevelOnly() throws InterruptedException {
		ShopServerRule.loginAs("1", "13800000001");
		// Only create() runs, so the level-one request is sent but its reply is still queued when
		// the level-two tab is tapped; the asserts expect level two's single row, not a mix of
		// both levels.
		MyAlly ally = Robolectric.buildActivity(MyAlly.class).create().get();
		Thread.sleep(500); // the first level's reply waits on the main looper
		ally.findViewById(R.id.rb_ally_second).performClick();
		ListView list = ((PullDownView) ally.findViewById(R.id.list_my)).getListView();
		// quietFor(150) holds until the server has had no request for 150 ms, so both replies have
		// been sent; waitFor(() -> true) then drains the looper before the final count is checked.
		ShopServerRule.waitFor(() -> server.server().quietFor(150) && rows(list) > 0);
		ShopServerRule.waitFor(() -> true);
		assertEquals(1, rows(list));
		assertEquals("13800000003", cell(list, 0, R.id.tv_user_name));
	}

	@Test
	public void distributionOrdersAndBrokerageByState() {
		MyDistributionActivity a = centre();
		a.findViewById(R.id.ll_my_distribution_order).performClick();
		DistributionOrder settled = open(DistributionOrder.class, shadowOf(a).getNextStartedActivity());
		ListView list = (ListView) settled.findViewById(R.id.list);
		ShopServerRule.waitFor(() -> list.getAdapter() != null);
		// Order 108 is the last row of the distribution orders, and row 0 shows as settled.
		assertEquals("108", cell(list, list.getAdapter().getCount() - 1, R.id.tv_order_sn));
		assertEquals("已结算", cell(list, 0, R.id.tv_create_at));

		a.findViewById(R.id.ll_my_brokerage_details).performClick();
		BrokerageDetails b = open(BrokerageDetails.class, shadowOf(a).getNextStartedActivity());
		ListView details = (ListView) b.findViewById(R.id.list);
		ShopServerRule.waitFor(() -> rows(details) > 0);
		// all counts every state; row all - 2 is order 108 of user 3, marked as level 2.
		int all = rows(details);
		assertEquals("2", cell(details, all - 2, R.id.tv_level)); // order 108 of user 3, the second level

		b.findViewById(R.id.rb_settled_accounts).performClick();
		// The settled filter must show fewer rows than all but more than none, and every row it
		// shows must read settled.
		ShopServerRule.waitFor(() -> rows(details) < all && rows(details) > 0);
		int settledRows = rows(details);
		for (int i = 0; i < settledRows; i++) {
			assertEquals("已结算", cell(details, i, R.id.tv_create_at));
		}
		b.findViewById(R.id.rb_unsettle_accounts).performClick();
		// The unsettled filter shows the rest, so the two counts add up to all; its last row is
		// order 107 with 6.90.
		ShopServerRule.waitFor(() -> rows(details) == all - settledRows);
		assertEquals("107", cell(details, all - settledRows - 1, R.id.tv_order_sn));
		assertEquals("6.90", cell(details, all - settledRows - 1, R.id.tv_money));
		for (int i = 0; i < all - settledRows; i++) {
			assertEquals("未结算", cell(details, i, R.id.tv_create_at));
		}

		b.findViewById(R.id.tv_withdraw).performClick();
		// Withdraw opens MyWalletActivity with mark 1.
		Intent withdraw = shadowOf(b).getNextStartedActivity();
		assertEquals(MyWalletActivity.class.getName(), withdraw.getComponent().getClassName());
		assertEquals(1, withdraw.getIntExtra("mark", -1));
	}

	@Test
	public void posterWithAndWithoutASlogan() {
		MyDistributionActivity a = centre();
		a.findViewById(R.id.ll_my_poster).performClick();
		DistributionPoster p = open(DistributionPoster.class, shadowOf(a).getNextStartedActivity());
		WebView web = (WebView) p.findViewById(R.id.webView_poster);
		ShopServerRule.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The poster URL starts at v=0; each generate raises v by one, which reloads the web view,
		// and the server stores the slogan exactly as typed, space and ampersand included.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("act=poster&user_id=1&v=0"));

		((EditText) p.findViewById(R.id.tv_slogan)).setText("好物 & 好价");
		p.findViewById(R.id.tv_generate_poster).performClick();
		ShopServerRule.waitFor(() -> shadowOf(web).getLastLoadedUrl().endsWith("v=1"));
		assertEquals("好物 & 好价", Json.str(server.server().store().find("posters", "user_id", "1"), "text"));

		p.findViewById(R.id.ll_slogan_no).performClick();
		p.findViewById(R.id.tv_generate_poster).performClick();
		ShopServerRule.waitFor(() -> shadowOf(web).getLastLoadedUrl().endsWith("v=2"));
		// Choosing no slogan stores an empty text.
		assertEquals("", Json.str(server.server().store().find("posters", "user_id", "1"), "text"));

		// The yes box turned off and on again shows its ticked image.
		p.findViewById(R.id.ll_slogan_yes).performClick();
		p.findViewById(R.id.ll_slogan_yes).performClick();
		// Two taps on the yes box leave its ticked image, poster_yes, as the background.
		assertEquals(R.drawable.poster_yes, shadowOf(p.findViewById(R.id.tv_slogan_yes).getBackground()).getCreatedFromResId());

		// The server answers a page instead of its reply.
		Path.generatePoster = Path.generatePoster.replace("act=share_code_show", "act=poster");
		p.findViewById(R.id.tv_generate_poster).performClick();
		ShopServerRule.waitFor(() -> "获取服务器数据失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void teamScreenShowsDistributionOrdersThenBrokerage() {
		ShopServerRule.loginAs("1", "13800000001");
		TeamMainActivity team = Robolectric.buildActivity(TeamMainActivity.class).setup().get();
		// Robolectric's TabHost keeps the tabs' specs; each tab's screen is started from its intent.
		TabHost.TabSpec first = shadowOf(team.getTabHost()).getSpecByTag("tab1");
		// tab1 is the distribution-orders tab, recognised by its indicator label; its content
		// intent is then built as a separate activity.
		assertEquals("分销订单", ((TextView) shadowOf(first).getIndicatorAsView().findViewById(R.id.tabTv)).getText());
		DistributionOrder orders = open(DistributionOrder.class, shadowOf(first).getContentAsIntent());
		ShopServerRule.waitFor(() -> ((ListView) orders.findViewById(R.id.list)).getAdapter() != null);
		TabHost.TabSpec second = shadowOf(team.getTabHost()).getSpecByTag("tab2");
		BrokerageDetails b = open(BrokerageDetails.class, shadowOf(second).getContentAsIntent());
		// tab2 opens BrokerageDetails, which must load at least one row.
		ShopServerRule.waitFor(() -> rows((ListView) b.findViewById(R.id.list)) > 0);
	}

	@Test
	public void loggedOutShowsTheLoginRowAndAUserWithoutPhoneDoesNotCrash() {
		// Without loginAs, the centre shows the login row, hides the account row, and the login
		// row opens PhoneLogin.
		MyDistributionActivity out = Robolectric.buildActivity(MyDistributionActivity.class).setup().get();
		assertEquals(View.VISIBLE, out.findViewById(R.id.ll_account_no_login).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.ll_account).getVisibility());
		out.findViewById(R.id.ll_account_no_login).performClick();
		assertEquals(PhoneLogin.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		// User 3 has no nickname; signed in through WeChat, no phone either.
		server.server().store().user("3").addProperty("mobile_phone", "");
		// User 3's phone is cleared and they sign in with an empty phone; the centre must still
		// load a 0.00元 balance, one level-one ally (user 4) and an empty name.
		ShopServerRule.loginAs("3", "");
		MyDistributionActivity a = Robolectric.buildActivity(MyDistributionActivity.class).setup().get();
		ShopServerRule.waitFor(() -> text(a, R.id.tv_account).equals("0.00元") && text(a, R.id.tv_level1_nums).equals("1"));
		assertEquals("", text(a, R.id.tv_username));
	}
}
