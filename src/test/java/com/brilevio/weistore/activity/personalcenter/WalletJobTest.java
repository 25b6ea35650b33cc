/*
 * Exercises the wallet screens under Robolectric: balance, account details, apply records with
 * cancel, withdraw and recharge. It also covers input refusals, a double tap, an error page in
 * place of a reply, and leaving a screen while its requests hang. Each screen is built from the
 * intent its caller recorded, and results are checked against user 1's account_apply records on
 * the server. Some tests reassign the static Path fields so that requests go to a wrong page or to
 * a socket that never answers.
 */
package com.brilevio.weistore.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.personalCenter.myWallet.FragmentRechargeActivity;
import com.brilevio.weistore.personalCenter.myWallet.MyAccountActivity;
import com.brilevio.weistore.personalCenter.myWallet.WithdrawActivity;
import com.brilevio.weistore.uri.Path;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;
import com.lanrilio.weimall.wxapi.WXPayEntryActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import shopserver.Store;

/**
 * J25: the wallet from the wallet panel: balance, account details, apply records with cancel,
 * withdraw and recharge (unpaid through the billing stand-in), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

	/**
	 * JUnit requires the rule field to be public; it provides the server and its store to every
	 * test.
	 */
	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void walletDetailsRecordsWithdrawRechargeAndBalance() {
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The rb_spellgroup tab holds the wallet entries, which appear asynchronously.
		main.findViewById(R.id.rb_spellgroup).performClick();
		ShopServerRule.waitFor(() -> main.findViewById(R.id.linear_zhjilu) != null);

		// open clicks the entry, checks the recorded target and builds that screen.
		MyAccountActivity account = open(main, R.id.linear_zhanghu, MyAccountActivity.class);
		// The balance arrives asynchronously, so the wait covers the first load.
		ShopServerRule.waitFor(() -> text(account, R.id.myzh_yue).equals("120.50"));

		// Details, then apply records: user 1 has a withdrawal waiting and a confirmed recharge.
		MyWalletActivity wallet = open(main, R.id.linear_zhjilu, MyWalletActivity.class);
		ListView details = (ListView) wallet.findViewById(R.id.lv_account_detail);
		// The wait covers both the details list and the yongjin figure, so neither is read before
		// it has loaded.
		ShopServerRule.waitFor(() -> details.getAdapter() != null && text(wallet, R.id.yongjin).equals("88.00"));
		assertEquals("120.50", text(wallet, R.id.tv_account));
		// User 1 has two detail lines.
		assertEquals(2, details.getAdapter().getCount());
		wallet.findViewById(R.id.apply_record).performClick();
		// The apply_record button switches the pager to page 1, where the records list is.
		assertEquals(1, ((ViewPager) wallet.findViewById(R.id.vp_manage_index)).getCurrentItem());
		ListView records = (ListView) wallet.findViewById(R.id.lv_apply_record);
		ShopServerRule.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
		// Position 0 is the withdrawal still waiting.
		View waiting = records.getAdapter().getView(0, null, records);
		assertEquals("未确认", text(waiting, R.id.tv_pay_status));
		waiting.findViewById(R.id.ll_cancel).performClick();
		// The cancel is sent only from the dialog's confirm button.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		ShopServerRule.waitFor(() -> records.getAdapter().getCount() == 1);
		// The cancel removed the record on the server too, leaving one of the two.
		assertEquals(1, applies().size());

		// Its recharge and withdraw buttons open their screens; so does the withdraw caller's mark 1.
		assertTrue(wallet.findViewById(R.id.recharge).isShown() && wallet.findViewById(R.id.withdraw).isShown());
		wallet.findViewById(R.id.recharge).performClick();
		// next removes each recorded intent as it reads it, so successive calls see successive
		// starts.
		assertEquals(FragmentRechargeActivity.class.getName(), next(wallet).getComponent().getClassName());
		wallet.findViewById(R.id.withdraw).performClick();
		assertEquals(WithdrawActivity.class.getName(), next(wallet).getComponent().getClassName());
		MyWalletActivity toWithdraw = Robolectric
				.buildActivity(MyWalletActivity.class, new Intent().putExtra("mark", 1)).setup().get();
		// Created with mark 1, the wallet starts WithdrawActivity by itself.
		assertEquals(WithdrawActivity.class.getName(), next(toWithdraw).getComponent().getClassName());

		// Withdraw: the record appears (note intact), the screen closes, the wallet opens on the records.
		WithdrawActivity withdraw = open(main, R.id.linear_tixian, WithdrawActivity.class);
		((TextView) withdraw.findViewById(R.id.tv_withdraw_amount)).setText("20");
		((TextView) withdraw.findViewById(R.id.tv_vip_note)).setText("提现 到 微信");
		withdraw.findViewById(R.id.tv_btn_apply).performClick();
		// The screen finishes once the request succeeds.
		ShopServerRule.waitFor(withdraw::isFinishing);
		// Index 1 is the new withdrawal, after the one record that survived the cancel.
		JsonObject asked = applies().get(1);
		// The entered "20" is stored as "20.00".
		assertEquals("20.00", Json.str(asked, "amount"));
		assertEquals("提现 到 微信", Json.str(asked, "user_note"));
		// The closing screen's intent carries mark 3, which opens the wallet on the records page.
		Intent back = next(withdraw);
		assertEquals(3, back.getIntExtra("mark", 0));
		MyWalletActivity records2 = Robolectric.buildActivity(MyWalletActivity.class, back).setup().get();
		assertEquals(1, ((ViewPager) records2.findViewById(R.id.vp_manage_index)).getCurrentItem());
		ListView list2 = (ListView) records2.findViewById(R.id.lv_apply_record);
		// The records page lists the surviving record and the new withdrawal.
		ShopServerRule.waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2);

		// Recharge by WeChat: the billing stand-in answers unpaid; an unconfirmed record stays.
		FragmentRechargeActivity recharge = open(main, R.id.linear_chongzhi, FragmentRechargeActivity.class);
		((TextView) recharge.findViewById(R.id.tv_recharge_amount)).setText("30");
		((TextView) recharge.findViewById(R.id.tv_vip_note)).setText("月 充值");
		recharge.findViewById(R.id.tv_btn_apply).performClick();
		// The payment launch goes through the application, so it is recorded on the application's
		// shadow; peek leaves it in place for the next step.
		ShopServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Building the payment entry screen from that intent runs the billing reply, which reports
		// the payment as cancelled.
		Robolectric.buildActivity(WXPayEntryActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		assertEquals("取消微信支付", ShadowToast.getTextOfLatestToast());
		// Index 2 is the third record.
		JsonObject recharged = applies().get(2);
		assertEquals("30.00", Json.str(recharged, "amount"));
		assertEquals("月 充值", Json.str(recharged, "user_note"));
		assertFalse(Json.flag(recharged, "is_paid"));
		// An unpaid recharge leaves the balance at 120.50.
		assertEquals("120.50", Json.str(server.server().store().user("1"), "surplus"));
	}

	@Test
	public void withdrawIsRefusedWithoutAnAmountOrBeyondTheBalance() {
		ShopServerRule.loginAs("1", "13800000001");
		// Built with no intent, the screen opens straight on the withdraw form.
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		((TextView) withdraw.findViewById(R.id.tv_vip_note)).setText("提现");
		withdraw.findViewById(R.id.tv_btn_apply).performClick();
		// An empty amount is refused before any request.
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

		// 120.50 less the 50.00 already waiting.
		((TextView) withdraw.findViewById(R.id.tv_withdraw_amount)).setText("80");
		// 80 exceeds 120.50 less the 50.00 already waiting, which is 70.50; the refusal arrives
		// asynchronously.
		withdraw.findViewById(R.id.tv_btn_apply).performClick();
		ShopServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("余额不足"));
		assertEquals("余额不足，可提现70.50元", ShadowToast.getTextOfLatestToast());
		assertTrue(!withdraw.isFinishing());
		// Only the two records the account started with remain.
		assertEquals(2, applies().size());
	}

	@Test
	public void withdrawTappedTwiceAsksOnceAndAnErrorPageShowsAFailure() {
		ShopServerRule.loginAs("1", "13800000001");
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		((TextView) withdraw.findViewById(R.id.tv_withdraw_amount)).setText("20");
		((TextView) withdraw.findViewById(R.id.tv_vip_note)).setText("提现");
		withdraw.findViewById(R.id.tv_btn_apply).performClick();
		// The second tap comes before the first reply.
		withdraw.findViewById(R.id.tv_btn_apply).performClick();
		ShopServerRule.waitFor(withdraw::isFinishing);
		// The quiet wait lets a second request, if any, reach the store before it is counted.
		ShopServerRule.waitFor(() -> server.server().quietFor(150));
		// Two records to start with plus one new: the double tap asked once.
		assertEquals(3, applies().size());

		// The server answers an error page instead of its reply.
		Path.BASE_SERVER = server.server().baseUrl() + "missing?verify=test";
		// BASE_SERVER now points at a path the server does not serve, so the replies are an error
		// page.
		WithdrawActivity again = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		((TextView) again.findViewById(R.id.tv_withdraw_amount)).setText("20");
		((TextView) again.findViewById(R.id.tv_vip_note)).setText("提现");
		again.findViewById(R.id.tv_btn_apply).performClick();
		ShopServerRule.waitFor(() -> "获取服务器数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// On a failure the screen stays open.
		assertFalse(again.isFinishing());
	}

	@Test
	public void walletLeftBeforeItsRequestsFailDoesNotCrash() throws Exception {
		ShopServerRule.loginAs("1", "13800000001");
		// A port that takes the connections and answers none until it closes.
		ActivityController<MyWalletActivity> wallet;
		// Port 0 picks a free port on loopback with a backlog of 10. Connections are accepted but
		// nothing reads or replies, so requests hang until the try block closes the socket.
		try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
			Path.BASE_SERVER = "http://127.0.0.1:" + silent.getLocalPort() + "/app/app.php?verify=test";
			wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
			// The activity is destroyed while its requests are still pending.
			wallet.pause().stop().destroy();
		}
		long end = System.currentTimeMillis() + 1000;
		// A second of wall time lets the failed requests report back after destruction; the test
		// passes if none of them throws.
		ShopServerRule.waitFor(() -> System.currentTimeMillis() > end);
		// A destroyed activity shows that the lifecycle completed despite the hanging requests.
		assertTrue(wallet.get().isDestroyed());
	}

	private static <T extends Activity> T open(MainActivity main, int entry, Class<T> screen) {
		// The entry click records the target intent on main, without starting it.
		main.findViewById(entry).performClick();
		Intent intent = next(main);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent next(Activity a) {
		// Returns null when no activity start is left to read.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		// The overload for a bound row view, such as an apply record.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** User 1's withdraw and recharge requests, in the order they were made. */
	private List<JsonObject> applies() {
		// The query runs under the store's monitor, and the returned list keeps the order in which
		// the records were made.
		Store store = server.server().store();
		synchronized (store) {
			return store.all("account_apply", "user_id", "1");
		}
	}
}
