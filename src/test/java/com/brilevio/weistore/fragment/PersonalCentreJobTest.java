/*
 * Opens the personal centre tab of MainActivity as a given user through openAs, which leaves the
 * activity in main for text and the assertions. It checks the header and order badges built from
 * the server's answer, and the daily sign-in dialog with the integral it writes to the server's
 * store. It checks that log out clears the account and avatar, and the screen each row starts. It
 * also checks a failure toast arriving after the activity is destroyed. Dialogs are caught by
 * waitForDialog, which compares ShadowDialog's latest dialog before and after a tap.
 */
package com.brilevio.weistore.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.activity.personalcenter.ChangeAccountInfoActivity;
import com.brilevio.weistore.activity.personalcenter.ChangeNickNameActivity;
import com.brilevio.weistore.activity.personalcenter.IntegralMall;
import com.brilevio.weistore.activity.personalcenter.LuckydrawRecordActivity;
import com.brilevio.weistore.activity.personalcenter.MyCollectionActivity;
import com.brilevio.weistore.activity.personalcenter.MyCouponActivity;
import com.brilevio.weistore.activity.personalcenter.MyOrderActivity;
import com.brilevio.weistore.activity.personalcenter.ProblemActivity;
import com.brilevio.weistore.activity.personalcenter.RecordActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.personalCenter.applySettled.ApplySettledActivity;
import com.brilevio.weistore.personalCenter.myDistribution.MyDistributionActivity;
import com.brilevio.weistore.personalCenter.shipAddress.ReceiptAddressActivity;
import com.brilevio.weistore.uri.Path;
import com.lanrilio.weimall.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/** J4: the personal centre tab: header, order counts, daily sign-in, its rows, log out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	/**
	 * Set by openAs; text reads from it, so openAs must come first in each test that uses text.
	 */
	private MainActivity main;

	/** Logs the user in and opens the personal centre tab until the server's header is shown. */
	private void openAs(String userId, String phone, String shownName) {
		ShopServerRule.loginAs(userId, phone);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_personal_center).performClick();
		// Waiting for the expected name, not just the view, makes sure the server's header answer
		// has been applied.
		ShopServerRule.waitFor(() -> main.findViewById(R.id.tv_username) != null && shownName.equals(text(R.id.tv_username)));
	}

	@Test
	public void headerCountsSignInAndLogOut() {
		// User 3 has no nickname and no picture: masked phone and the default head; one order to appraise.
		MyApplication.setSex(0);
		// With no nickname, the phone is shown with its first three and last four digits kept.
		openAs("3", "13800000003", "138****0003");
		assertEquals("积分：0", text(R.id.p_jifen));
		assertEquals("0.00", MyApplication.balance);
		assertEquals(R.drawable.head_boy, shadowOf(main.findViewById(R.id.iv_user_head_img).getBackground()).getCreatedFromResId());
		// Zero counts hide their badges, while the single order to appraise shows "1".
		assertEquals(View.GONE, main.findViewById(R.id.tv_payment_num).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_dilivery_num).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_take_over_goods_num).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_appraise_num).getVisibility());
		assertEquals("1", text(R.id.tv_appraise_num));

		main.findViewById(R.id.ll_sign_in).performClick();
		Dialog signed = waitForDialog();
		assertEquals("签到成功，获得5积分", ((TextView) signed.findViewById(R.id.message)).getText().toString());
		// The server's store already holds integral 5 when the dialog shows, so the award is
		// written on the server.
		assertEquals("5", Json.str(server.server().store().user("3"), "integral"));
		signed.findViewById(R.id.confirm_btn).performClick();
		// Confirming the dialog reloads the header, which then reads 积分：5.
		ShopServerRule.waitFor(() -> "积分：5".equals(text(R.id.p_jifen)));
		main.findViewById(R.id.ll_sign_in).performClick();
		Dialog again = waitForDialog();
		assertEquals("今天已签到，明天再来吧", ((TextView) again.findViewById(R.id.message)).getText().toString());
		// A second sign-in on the same day is refused and leaves the integral at 5.
		assertEquals("5", Json.str(server.server().store().user("3"), "integral"));

		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.ll_exit_login).performClick();
		assertEquals(PhoneLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Log out clears the account id to an empty string, swaps to the logged-out panel and
		// drops the head image.
		assertEquals("", MyApplication.getAccount_user_id());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_account_no_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_account).getVisibility());
		assertNull(((ImageView) main.findViewById(R.id.iv_user_head_img)).getDrawable());
		main.findViewById(R.id.ll_record).performClick();
		// A row that needs an account then toasts and starts nothing.
		assertEquals("请先去登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void everyRowOpensItsScreen() {
		openAs("1", "13800000001", "小明");
		Object[][] rows = { { R.id.ll_my_order, MyOrderActivity.class }, { R.id.ll_wait_pay, MyOrderActivity.class },
				{ R.id.ll_wallet, MyDistributionActivity.class }, { R.id.ll_my_accountinfo, ChangeAccountInfoActivity.class },
				{ R.id.ll_change_uname, ChangeNickNameActivity.class }, { R.id.tv_integral, IntegralMall.class },
				{ R.id.ll_collect, MyCollectionActivity.class }, { R.id.ll_receipt_address, ReceiptAddressActivity.class },
				{ R.id.ll_my_coupon, MyCouponActivity.class }, { R.id.ll_luckydraw_record, LuckydrawRecordActivity.class },
				{ R.id.ll_record, RecordActivity.class }, { R.id.ll_apply_settled, ApplySettledActivity.class },
				{ R.id.ll_problem, ProblemActivity.class }, { R.id.iv_user_head_img, null } };
		shadowOf(main).clearNextStartedActivities();
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(row[1] == null ? null : ((Class<?>) row[1]).getName(),
					started == null ? null : started.getComponent().getClassName());
			if (row[1] == ChangeNickNameActivity.class) {
				// The nickname row passes the current name, 小明, as "nick_name".
				assertEquals("小明", started.getStringExtra("nick_name"));
			}
		}
		main.findViewById(R.id.ll_my_shoppingcar).performClick();
		ShopServerRule.waitFor(() -> true);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof FragmentShoppingCar);
		// Back on the personal centre, log out with the user's avatar shown: the picture goes with the account.
		main.findViewById(R.id.rb_personal_center).performClick();
		// Picasso hands its loads over in batches after a delay: the clock is moved on.
		ShopServerRule.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return ((ImageView) main.findViewById(R.id.iv_user_head_img)).getDrawable() != null;
		});
		// Log out happens only after the avatar has loaded, so its clearing is tested on a real
		// picture.
		main.findViewById(R.id.ll_exit_login).performClick();
		assertNull(((ImageView) main.findViewById(R.id.iv_user_head_img)).getDrawable());
	}

	@Test
	public void aFailureArrivingAfterLeavingIsTold() {
		ShopServerRule.loginAs("1", "13800000001");
		// Only the header request goes to port 1 and fails; the rest of the main screen loads
		// normally.
		Path.myAccountInfo = "http://127.0.0.1:1/app/app.php?verify=test&op=ucenter&act=default";
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.rb_personal_center).performClick();
		// The personal centre fragment is attached and its request sent before the activity is
		// destroyed.
		controller.get().getSupportFragmentManager().executePendingTransactions();
		controller.pause().stop().destroy();
		ShopServerRule.waitFor(() -> "获取服务器数据失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Comparing with the dialog from before the tap keeps an earlier dialog from being taken for
	 * the new one. It must also be showing.
	 */
	private static Dialog waitForDialog() {
		final Dialog before = ShadowDialog.getLatestDialog();
		ShopServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}
}
