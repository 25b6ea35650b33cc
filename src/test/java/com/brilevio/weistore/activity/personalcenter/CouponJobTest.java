/*
 * Checks the coupon screen reached from the personal centre: the three status lists under each
 * filter tab, and binding a coupon by code, whether accepted or refused, compared with the
 * server's bonuses list. fromPersonalCentre is shared with the collection test. User 1's seeded
 * coupons give the counts: two usable, one expired and one used, plus one bound by code in the
 * first test.
 */
package com.brilevio.weistore.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/** J26: my coupons by status, from the personal centre, and binding a coupon by its code. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	/** Logs user 1 in, opens the personal-centre tab and clicks the entry: the activity it starts. */
	public static Intent fromPersonalCentre(int entry) {
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_personal_center).performClick();
		// The entry view exists only once the personal centre tab has loaded, so the wait is on
		// its existence.
		ShopServerRule.waitFor(() -> main.findViewById(entry) != null);
		// Clears whatever was recorded while MainActivity set up, so the intent returned is the
		// one this click starts.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(entry).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static String money(ListView list, int row) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tv_type_money)).getText().toString();
	}

	@Test
	public void couponsShowByStatusAndACodeAddsOne() {
		Intent intent = fromPersonalCentre(R.id.ll_my_coupon);
		assertEquals(MyCouponActivity.class.getName(), intent.getComponent().getClassName());
		MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
		ListView ok = (ListView) a.findViewById(R.id.childlist1), overdue = (ListView) a.findViewById(R.id.childlist2),
				used = (ListView) a.findViewById(R.id.childlist3);
		// tv_coupon_type turns visible once the coupons have loaded; the three lists are then read
		// without further waits.
		ShopServerRule.waitFor(() -> a.findViewById(R.id.tv_coupon_type).getVisibility() == View.VISIBLE);
		// All: the new-user coupon and one not started yet, an expired one, one used by order 105.
		assertEquals(2, ok.getAdapter().getCount());
		assertEquals("10.00", money(ok, 0));
		assertEquals("20.00", money(overdue, 0));
		assertEquals("5.00", money(used, 0));

		// The not-started filter hides the used and expired lists and leaves one usable row, the
		// 30.00 coupon.
		a.findViewById(R.id.my_coupon_nonactivated).performClick();
		ShopServerRule.waitFor(() -> used.getVisibility() == View.GONE);
		assertEquals(View.GONE, overdue.getVisibility());
		assertEquals(1, ok.getAdapter().getCount());
		assertEquals("30.00", money(ok, 0));

		// The past-due filter hides the usable list and shows the overdue title.
		a.findViewById(R.id.my_coupon_past_due).performClick();
		ShopServerRule.waitFor(() -> ok.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_overdue).getVisibility());
		assertEquals("20.00", money(overdue, 0));

		((EditText) a.findViewById(R.id.et_bind_no)).setText("SY2025");
		a.findViewById(R.id.tv_bind).performClick();
		ShopServerRule.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		List<JsonObject> mine = server.server().store().all("bonuses", "bonus_sn", "SY2025");
		assertEquals(1, mine.size());
		assertEquals("1", Json.str(mine.get(0), "user_id"));
		// Back on the all filter, the usable list has 3 rows, and the newly bound 5.00 coupon
		// comes last, at index 2.
		a.findViewById(R.id.my_coupon_all).performClick();
		ShopServerRule.waitFor(() -> ok.getVisibility() == View.VISIBLE);
		assertEquals(3, ok.getAdapter().getCount());
		assertEquals("5.00", money(ok, 2));
	}

	/**
	 * SY2024 is seeded as already bound by user 2, then tried along with an unknown code; each
	 * must be refused with the server's own message.
	 */
	@Test
	public void aWrongOrUsedCodeIsRefusedWithTheServersMessage() {
		// Code SY2024 was bound by user 2 already.
		server.server().store().add("bonuses", Json.obj("bonus_id", 9, "type_id", 3, "user_id", 2, "order_id", 0,
				"bonus_sn", "SY2024"));
		ShopServerRule.loginAs("1", "13800000001");
		MyCouponActivity a = Robolectric
				.buildActivity(MyCouponActivity.class, new Intent().putExtra("mark", 0)).setup().get();
		EditText code = (EditText) a.findViewById(R.id.et_bind_no);
		String[][] cases = { { "SY2024", "该优惠券已被绑定" }, { "NOPE", "优惠券序列号不存在" } };
		for (String[] c : cases) {
			// Resetting the toasts makes the wait see only this round's toast, not the one the
			// previous case left.
			ShadowToast.reset();
			code.setText(c[0]);
			a.findViewById(R.id.tv_bind).performClick();
			ShopServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// User 1 still holds 4 bonuses, the 2 usable, 1 expired and 1 used, so neither refused
		// code added a row.
		assertEquals(4, server.server().store().all("bonuses", "user_id", "1").size());
	}
}
