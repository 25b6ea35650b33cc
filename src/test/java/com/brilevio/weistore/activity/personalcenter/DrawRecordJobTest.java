/*
 * Walks user 2's lucky-draw records through the draw-record screen's state filters, then the
 * record screen's all and done tabs. It asserts row counts, status text and the intents that rows
 * start. Both screens are built directly from empty intents rather than through MainActivity. The
 * done tab's list exists only after its fragment is created, so done() looks it up again on every
 * poll.
 */
package com.brilevio.weistore.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.home.LuckyDrawDetailActivity;
import com.brilevio.weistore.personalCenter.record.FragmentRecordDone;
import com.lanrilio.weimall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J32: the lucky-draw records by state (a row to its order, "查看" to the winners) and the record
 * screen's tabs, as the personal centre opens them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawRecordJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void drawRecordsByStateLeadToTheOrderAndTheWinners() {
		// User 2 is in draw 1 (running) and in draw 2 (drawn, not won).
		ShopServerRule.loginAs("2", "13800000002");
		LuckydrawRecordActivity draws = Robolectric.buildActivity(LuckydrawRecordActivity.class, new Intent()).setup().get();
		ListView list = (ListView) draws.findViewById(R.id.jiangrecordlist);
		// Before any filter, the list holds both of user 2's draws.
		ShopServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		draws.findViewById(R.id.my_prize_ing).performClick();
		// The running filter leaves one row, draw 1.
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("进行中", text(list.getAdapter().getView(0, null, list), R.id.reord_status));
		draws.findViewById(R.id.my_prize_willstart).performClick();
		// None of user 2's draws is still to start, so that filter shows the none view.
		ShopServerRule.waitFor(() -> draws.findViewById(R.id.none).getVisibility() == View.VISIBLE);

		draws.findViewById(R.id.my_prize_over).performClick();
		// The finished filter brings the list back with draw 2's row.
		ShopServerRule.waitFor(() -> list.getVisibility() == View.VISIBLE);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("已抽奖", text(row, R.id.reord_status));
		assertEquals("1分钱抽龙井", text(row, R.id.reord_acname));
		// The row's detail area opens the detail of order 110, and its reord_btn opens the winners
		// of draw 2.
		row.findViewById(R.id.todetail_re).performClick();
		Intent toOrder = shadowOf(draws).getNextStartedActivity();
		assertEquals(MyOrderDetailActivity.class.getName(), toOrder.getComponent().getClassName());
		assertEquals("110", toOrder.getStringExtra("id"));
		row.findViewById(R.id.reord_btn).performClick();
		Intent toWinners = shadowOf(draws).getNextStartedActivity();
		assertEquals(LuckyDrawDetailActivity.class.getName(), toWinners.getComponent().getClassName());
		assertEquals("2", toWinners.getStringExtra("lucky_drawid"));

		// The record screen: all, then the done tab.
		RecordActivity records = Robolectric.buildActivity(RecordActivity.class, new Intent()).setup().get();
		// The fragment manager's first fragment is taken as the all tab, and its list must show
		// both records.
		ListView all = (ListView) records.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.listview);
		ShopServerRule.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2);
		records.findViewById(R.id.record_done).performClick();
		// done() is re-evaluated on each poll, since the done fragment and its list appear only
		// after the tab click.
		ShopServerRule.waitFor(() -> done(records) != null && done(records).getAdapter() != null);
		assertEquals(1, done(records).getAdapter().getCount());
	}

	/**
	 * Returns null while no FragmentRecordDone has a view yet; the waits rely on that null rather
	 * than an exception.
	 */
	private static ListView done(RecordActivity records) {
		for (Fragment f : records.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentRecordDone && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.listview);
			}
		}
		return null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
