/*
 * Checks the store-application form, ApplySettledActivity, end to end against ShopServerRule's
 * server. form() signs in user 1 and reaches the form from the personal-centre tab. The trade
 * picker runs as its own activity and hands back a result, while the region pages are walked by
 * pickFirst until the chain ends. fill() types the remaining fields with values that pass every
 * check. The first test asserts what the server stored. The second breaks one field at a time to
 * see each refusal, then makes the reply unreadable.
 */
package com.brilevio.weistore.personalCenter.applySettled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.uri.Path;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/** J30: apply to open a store from the personal centre, the trade from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class ApplySettledJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	/**
	 * Reads the current text of any TextView, labels and inputs alike.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/**
	 * Returns the controller rather than the activity, so the first test can pause and resume the
	 * form around the region picker.
	 */
	private ActivityController<ApplySettledActivity> form() {
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_personal_center).performClick();
		// The apply row appears only after the personal centre has built its view, so the test
		// waits for it before tapping.
		ShopServerRule.waitFor(() -> main.findViewById(R.id.ll_apply_settled) != null);
		main.findViewById(R.id.ll_apply_settled).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ApplySettledActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ApplySettledActivity.class, intent).setup();
	}

	/** Opens the region page the intent names, taps its first row, and returns the page it starts (null at the end). */
	@SuppressWarnings("unchecked")
	private static Intent pickFirst(Intent intent) throws ClassNotFoundException {
		// The page class is read from the intent, so one helper serves the province, city and
		// district pages; they all share the lv_provice list id.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(type, intent).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_provice);
		// Regions load from the server asynchronously, and the list has no adapter until they
		// arrive.
		ShopServerRule.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Returns null when the tapped page starts nothing, which ends the loop in the first test.
		return shadowOf(page).getNextStartedActivity();
	}

	/**
	 * The phone has 11 digits and both password fields match, so a form holding only these values
	 * passes; the second test changes one field at a time from this baseline.
	 */
	private static void fill(Activity a) {
		type(a, R.id.et_suppliers_name, "翡翠 小铺");
		type(a, R.id.et_address_info, "翠湖路 8号");
		type(a, R.id.et_real_name, "王五");
		type(a, R.id.et_phone, "13900000009");
		type(a, R.id.et_user_name, "feicui");
		type(a, R.id.et_password, "pw123456");
		type(a, R.id.et_confirm_password, "pw123456");
	}

	@Test
	public void applicationWithItsTradeAndDetailAddressIsRecorded() throws Exception {
		ActivityController<ApplySettledActivity> c = form();
		ApplySettledActivity a = c.get();
		a.findViewById(R.id.tv_hangye_id).performClick();
		ShadowActivity.IntentForResult trade = shadowOf(a).getNextStartedActivityForResult();
		// Clearing the started activities drops anything left over, so the next
		// getNextStartedActivity returns the region page and nothing older.
		shadowOf(a).clearNextStartedActivities();
		SelectTradeActivity select = Robolectric.buildActivity(SelectTradeActivity.class, trade.intent).setup().get();
		ListView trades = (ListView) select.findViewById(R.id.lv_trade);
		ShopServerRule.waitFor(() -> trades.getAdapter() != null);
		// There are three trade groups; child 1 of group 1 is the tea trade, which the server
		// later records as trade_id 22.
		assertEquals(3, trades.getAdapter().getCount());
		LinearLayout food = (LinearLayout) trades.getAdapter().getView(1, null, trades).findViewById(R.id.ll_trade_child);
		food.getChildAt(1).performClick(); // 茶叶
		assertTrue(select.isFinishing());
		// SelectTradeActivity finished with its result; handing that to the form puts the trade
		// name into tv_hangye_id.
		shadowOf(a).receiveResult(trade.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("茶叶", text(a, R.id.tv_hangye_id));

		// The picked region shows on the form only after c.resume(), so the pause/resume pair
		// stands for leaving the form and coming back.
		c.pause();
		a.findViewById(R.id.tv_address).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// Follows the chain of region pages, tapping the first row of each, until a page starts
		// nothing.
		while (next != null) {
			next = pickFirst(next);
		}
		c.resume();
		String region = text(a, R.id.tv_address);
		assertTrue(region.length() > 0);

		fill(a);
		a.findViewById(R.id.tv_btn_confirm).performClick();
		// Waits for a dialog that has a message view, the one that carries the submission text,
		// and not just any dialog.
		ShopServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("入驻申请已提交，请等待审核", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		JsonObject apply = server.server().store().find("store_applies", "user_id", "1");
		assertNotNull(apply);
		assertEquals("翡翠 小铺", Json.str(apply, "suppliers_name"));
		assertEquals("翠湖路 8号", Json.str(apply, "address"));
		assertEquals("22", Json.str(apply, "trade_id"));
		// The server stores province, city and district as separate fields; joined together they
		// must equal the region text the form showed.
		assertEquals(region, Json.str(apply, "province") + Json.str(apply, "city") + Json.str(apply, "district"));
		assertEquals("13900000009", Json.str(apply, "phone"));
		// Confirming the dialog closes the form.
		dialog.findViewById(R.id.confirm_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void applicationRefusedForAMissingFieldABadPhoneOrUnequalPasswords() {
		ApplySettledActivity a = form().get();
		// What the trade and region pickers leave in the form.
		((TextView) a.findViewById(R.id.tv_hangye_id)).setText("茶叶");
		((TextView) a.findViewById(R.id.tv_hangye_id_gone)).setText("22");
		((TextView) a.findViewById(R.id.tv_address)).setText("广东深圳南山");
		// The trade and region views are set directly, so only the typed fields vary; each case
		// below breaks one field and restores it before the next.
		fill(a);
		type(a, R.id.et_address_info, "");
		a.findViewById(R.id.tv_btn_confirm).performClick();
		assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_address_info, "翠湖路8号");
		// A seven-digit phone is refused by the format check.
		type(a, R.id.et_phone, "1390000");
		a.findViewById(R.id.tv_btn_confirm).performClick();
		assertEquals("请输入正确格式手机号码", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_phone, "13900000009");
		type(a, R.id.et_confirm_password, "pw654321");
		a.findViewById(R.id.tv_btn_confirm).performClick();
		assertEquals("两次密码输入不匹配", ShadowToast.getTextOfLatestToast());
		// None of the three refusals reached the server, so store_applies is still empty.
		assertEquals(0, server.server().store().list("store_applies").size());

		// The server answers an error page instead of its reply.
		type(a, R.id.et_confirm_password, "pw123456");
		// Path.BASE_SERVER is the static address the form's request is built from; aiming it at a
		// missing path gets an error page back, which shows the failure toast and leaves the form
		// open.
		Path.BASE_SERVER = server.server().baseUrl() + "missing?verify=test";
		a.findViewById(R.id.tv_btn_confirm).performClick();
		ShopServerRule.waitFor(() -> "获取服务器数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}
}
