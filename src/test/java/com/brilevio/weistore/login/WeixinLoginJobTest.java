/*
 * Drives one WeChat sign-in journey through Robolectric against the shop server that
 * ShopServerRule runs in the same process. A tab tap in MainActivity starts PhoneLogin for a
 * result. The WeChat button makes the server create a user and forwards to
 * AuthorizedLoginActivity, which binds a phone with a referrer. Its result is handed back to
 * MainActivity, which then shows the tab that asked. The steps must run in this order, because
 * each one reads the intents, toasts and store records that the step before it left.
 */
package com.brilevio.weistore.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.fragment.FragmentShare_FuGui;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J3: WeChat sign-in (the stand-in's one identity) registers a new user on the server, who has no
 * phone yet and binds one with a referrer; the result reaches the tab that asked for the login.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinLoginJobTest {

	/**
	 * The rule gives each test its own server and store, reached through server.server().
	 */
	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void weixinLoginBindsAPhoneAndOpensTheTabThatAskedForIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab needs a signed-in user, so tapping it starts PhoneLogin for a result; that
		// request is kept as asked so the final result can be delivered against it.
		main.findViewById(R.id.rb_spellgroup).performClick();
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class, asked).setup().get();
		login.findViewById(R.id.ll_weixin_login).performClick();
		// PhoneLogin finishes only after the server's reply is handled, so the intent it started
		// is ready to read once this wait returns.
		ShopServerRule.waitFor(login::isFinishing);

		// The user is looked up by its unionid, so user_id here is the id the server assigned
		// during this sign-in.
		JsonObject user = server.server().store().find("users", "unionid", "stand-in-unionid");
		Intent bind = shadowOf(login).getNextStartedActivity();
		assertEquals(AuthorizedLoginActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals(Json.str(user, "user_id"), bind.getStringExtra("user_id"));
		// The bind screen is started with mark 1 and the new user's id, because this user has no
		// phone yet.
		assertEquals(1, bind.getIntExtra("mark", 0));
		// The bind screen's result goes to MainActivity, which asked PhoneLogin for one.
		assertTrue((bind.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

		AuthorizedLoginActivity auth = Robolectric.buildActivity(AuthorizedLoginActivity.class, bind).setup().get();
		((TextView) auth.findViewById(R.id.edit_phone)).setText("13900000009");
		((TextView) auth.findViewById(R.id.tui_edit_phone)).setText("13800000001");
		auth.findViewById(R.id.tv_send_verification_code).performClick();
		// The code can only be read from the server after it is sent, so the test waits for the
		// sent toast before asking lastCode for that phone.
		ShopServerRule.waitFor(() -> "验证码已发送,请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) auth.findViewById(R.id.edit_verification_code)).setText(server.server().lastCode("13900000009"));
		auth.findViewById(R.id.ll_phone_login).performClick();
		ShopServerRule.waitFor(auth::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// After binding, the app holds the new user's id as the account, and the stored user has
		// the typed phone and parent_id 1, taken from the referrer phone 13800000001.
		assertEquals(Json.str(user, "user_id"), MyApplication.getAccount_user_id());
		assertEquals("13900000009", Json.str(user, "mobile_phone"));
		assertEquals("1", Json.str(user, "parent_id"));
		assertEquals(1, shadowOf(auth).getResultCode());

		// The bind screen's result code 1 and intent are delivered to MainActivity under the
		// original request; waitFor(() -> true) runs queued looper work before the shown fragment
		// is checked.
		shadowOf(main).receiveResult(asked, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		ShopServerRule.waitFor(() -> true);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof FragmentShare_FuGui);

		// Signed in again, the server has the phone: PhoneLogin reports back itself, no bind step.
		PhoneLogin again = Robolectric.buildActivity(PhoneLogin.class, new Intent().putExtra("mark", 4)).setup().get();
		again.findViewById(R.id.ll_weixin_login).performClick();
		ShopServerRule.waitFor(again::isFinishing);
		// A user who already has a phone gets no bind screen: PhoneLogin finishes itself and
		// returns the mark it was started with (4) as its result code.
		assertEquals(4, shadowOf(again).getResultCode());
	}
}
