/*
 * Logs in through PhoneLogin with the SMS code read back from the server. The first route is from
 * the personal centre tab, which asks for the login for a result. The second is a login screen
 * built directly. The first test follows the code to the result handed back to MainActivity, which
 * then opens the personal centre with the user's name. The second checks each refusal toast, that
 * no code is issued for a malformed number, and that a wrong code leaves no one logged in.
 */
package com.brilevio.weistore.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.fragment.FragmentPersonalcenter;
import com.lanrilio.weimall.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: log in with a phone and the SMS code the server "sent", from the tab that asked for it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void phoneLoginOpensTheTabThatAskedForIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_personal_center).performClick();
		// Tapping the personal tab while logged out starts PhoneLogin for a result, and that
		// Intent is reused both to build the screen and to return the result.
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class, asked).setup().get();

		type(login, R.id.edit_phone, "13800000002");
		TextView send = (TextView) login.findViewById(R.id.tv_send_verification_code);
		send.performClick();
		ShopServerRule.waitFor(() -> "验证码已发送,请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		// The countdown reads 60 or 59 depending on whether a tick has already run. While it runs,
		// the button cannot be tapped.
		assertTrue(send.getText().toString().matches("重新发送\\((59|60)s\\)"));
		assertFalse(send.isClickable());
		// Moving the main looper's clock 61 s on lets the whole countdown run out, restoring the
		// text and clickability.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新发送", send.getText().toString());
		assertTrue(send.isClickable());

		// lastCode gives the code the server issued for this phone.
		type(login, R.id.edit_verification_code, server.server().lastCode("13800000002"));
		login.findViewById(R.id.ll_phone_login).performClick();
		ShopServerRule.waitFor(login::isFinishing);
		assertEquals("2", MyApplication.getAccount_user_id());
		// The login finishes with result code 2, which MainActivity receives next.
		assertEquals(2, shadowOf(login).getResultCode());

		// Robolectric does not route results, so the result is delivered by hand. The tab then
		// loads user 2's name, 小红.
		shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		ShopServerRule.waitFor(() -> main.findViewById(R.id.tv_username) != null
				&& ((TextView) main.findViewById(R.id.tv_username)).length() > 0);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof FragmentPersonalcenter);
		assertEquals("小红", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
	}

	@Test
	public void emptyOrMalformedPhoneEmptyOrWrongCodeAreRefused() {
		PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class, new Intent().putExtra("mark", 2)).setup().get();
		// Each case is phone, code and expected toast. 2380000000 has ten digits, and the code
		// check only comes once the phone passes.
		String[][] cases = { { "", "1234", "请输入手机号" }, { "2380000000", "1234", "请输入正确格式手机号码" },
				{ "13800000002", "", "请输入验证码" } };
		for (String[] c : cases) {
			type(login, R.id.edit_phone, c[0]);
			type(login, R.id.edit_verification_code, c[1]);
			login.findViewById(R.id.ll_phone_login).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// A twelve-digit number is refused at sending, and the server records no code for it.
		type(login, R.id.edit_phone, "138000000021");
		login.findViewById(R.id.tv_send_verification_code).performClick();
		assertEquals("请输入正确格式手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, server.server().lastCode("138000000021"));

		type(login, R.id.edit_phone, "13800000002");
		login.findViewById(R.id.tv_send_verification_code).performClick();
		ShopServerRule.waitFor(() -> "验证码已发送,请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		// Picks a code that differs from the issued one: 1001 if 1000 was issued, otherwise 1000.
		String wrong = server.server().lastCode("13800000002").equals("1000") ? "1001" : "1000";
		type(login, R.id.edit_verification_code, wrong);
		login.findViewById(R.id.ll_phone_login).performClick();
		ShopServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code keeps the screen open and leaves the account id empty.
		assertFalse(login.isFinishing());
		assertEquals("", MyApplication.getAccount_user_id());
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(PhoneLogin login, int id, String text) {
		((TextView) login.findViewById(id)).setText(text);
	}
}
