/*
 * Opens the wallet panel tab of MainActivity for a logged-in user. It checks the amount the server
 * returns and the eye button that masks or shows it, whose state is kept in MyApplication. It also
 * checks the screen each link of the panel starts. The masked state is set in MyApplication before
 * the activity is built, since the tab reads it when its answer arrives. The last test sends the
 * tab's request to a dead address and destroys the activity before the failure arrives, expecting
 * the toast anyway.
 */
package com.brilevio.weistore.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.activity.TeamMainActivity;
import com.brilevio.weistore.activity.personalcenter.MyWalletActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.personalCenter.myDistribution.MyAlly;
import com.brilevio.weistore.personalCenter.myWallet.FragmentRechargeActivity;
import com.brilevio.weistore.personalCenter.myWallet.MyAccountActivity;
import com.brilevio.weistore.personalCenter.myWallet.WithdrawActivity;
import com.brilevio.weistore.uri.Path;
import com.lanrilio.weimall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J5: the wallet panel tab: the amount from the server, shown or masked, and its links. */
@RunWith(RobolectricTestRunner.class)
public class FuGuiJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void amountShownOrMaskedAndEachLinkOpensItsScreen() {
		ShopServerRule.loginAs("1", "13800000001");
		// Starting shown means the amount must appear as text, here user 1's 88.00.
		MyApplication.setIs_show(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_spellgroup).performClick();
		// The view only exists once the tab is attached, and the text only once the server has
		// answered, so both are waited for.
		ShopServerRule.waitFor(() -> main.findViewById(R.id.fanlimoney) != null
				&& "88.00".equals(((TextView) main.findViewById(R.id.fanlimoney)).getText().toString()));
		TextView amount = (TextView) main.findViewById(R.id.fanlimoney);
		// Each tap flips both the shown text and the MyApplication flag, so two taps bring back
		// 88.00 and true.
		main.findViewById(R.id.xianshi).performClick();
		assertEquals("****", amount.getText().toString());
		assertEquals(false, MyApplication.isIs_show());
		main.findViewById(R.id.xianshi).performClick();
		assertEquals("88.00", amount.getText().toString());
		assertEquals(true, MyApplication.isIs_show());

		Object[][] links = { { R.id.linear_chongzhi, FragmentRechargeActivity.class }, { R.id.linear_tixian, WithdrawActivity.class },
				{ R.id.linear_tuandui, MyAlly.class }, { R.id.linear_message, TeamMainActivity.class },
				{ R.id.linear_zhjilu, MyWalletActivity.class }, { R.id.linear_zhanghu, MyAccountActivity.class } };
		// Clearing first drops anything started while the tab loaded, so each later
		// getNextStartedActivity pairs with exactly one link tap.
		shadowOf(main).clearNextStartedActivities();
		for (Object[] link : links) {
			main.findViewById((Integer) link[0]).performClick();
			assertEquals(((Class<?>) link[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void amountStartsMaskedWhenMaskedBefore() {
		ShopServerRule.loginAs("2", "13800000002");
		MyApplication.setIs_show(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_spellgroup).performClick();
		// Attaches the wallet fragment at once so the eye view can be read before the server
		// answers.
		main.getSupportFragmentManager().executePendingTransactions();
		final View eye = main.findViewById(R.id.xianshi);
		// The drawable object from layout is kept so that a new object marks the point where the
		// answer has set the eye again.
		final Drawable laidOut = eye.getBackground();
		// The answer sets the eye again (closed): the amount stays masked until it is opened.
		ShopServerRule.waitFor(() -> eye.getBackground() != laidOut);
		TextView amount = (TextView) main.findViewById(R.id.fanlimoney);
		assertEquals("****", amount.getText().toString());
		// getCreatedFromResId names the resource the new background came from, the closed eye
		// b1_yingcang.
		assertEquals(R.drawable.b1_yingcang, shadowOf(eye.getBackground()).getCreatedFromResId());
		// One tap reveals user 2's amount, 12.00, which had been held back while masked.
		eye.performClick();
		assertEquals("12.00", amount.getText().toString());
	}

	@Test
	public void aFailureArrivingAfterTheScreenIsGoneIsTold() {
		ShopServerRule.loginAs("1", "13800000001");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// BASE_SERVER is changed only after setup, so the main screen has already loaded. Requests
		// built from it afterwards go to port 1 of the local host and fail.
		Path.BASE_SERVER = "http://127.0.0.1:1/app/app.php?verify=test";
		controller.get().findViewById(R.id.rb_spellgroup).performClick();
		// The wallet fragment is attached and its request sent before the activity is torn down.
		controller.get().getSupportFragmentManager().executePendingTransactions();
		controller.pause().stop().destroy();
		ShopServerRule.waitFor(() -> "获取服务器数据失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
