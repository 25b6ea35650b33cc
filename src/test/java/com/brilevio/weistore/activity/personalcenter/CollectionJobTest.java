/*
 * Checks the personal centre's collection screen for user 1 against the server. The one collected
 * goods and the one collected shop show under the names the server stores, and a tap opens the
 * goods detail or the store page with that id. Cancelling a row empties both the screen and the
 * server's list. The goods are cancelled before the shop tab is opened, because each empty-view
 * check needs the current list to hold exactly one row.
 */
package com.brilevio.weistore.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.ShopStreetStoreDetails;
import com.lanrilio.weimall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Json;

/** J27: the goods and shops the user collected, opening one and cancelling one after its dialog. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	/**
	 * The same tv_goods_name view holds the name on goods rows and on shop rows.
	 */
	private static String name(ListView list, int row) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tv_goods_name)).getText().toString();
	}

	/** Taps the row's "取消收藏" block and confirms the dialog it opens. */
	private static void cancel(ListView list, int row) {
		list.getAdapter().getView(row, null, list).findViewById(R.id.ll_collect_product).performClick();
		// Confirms whichever dialog opened last, so nothing else may open a dialog between the tap
		// and this click.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
	}

	@Test
	public void collectedGoodsAndShopsOpenAndCancel() {
		// Logs user 1 in and returns the intent that the collect entry of the personal centre
		// started.
		Intent intent = CouponJobTest.fromPersonalCentre(R.id.ll_collect);
		assertEquals(MyCollectionActivity.class.getName(), intent.getComponent().getClassName());
		MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		View none = a.findViewById(R.id.none);
		// The goods tab shows first, with one row: goods 1, whose name must match the server's
		// goods_name.
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Json.str(server.server().store().goods("1"), "goods_name"), name(list, 0));
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DianPuPinTuanXiangQing.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("GID"));

		cancel(list, 0);
		// Once the cancel is confirmed, the none view shows and the server's collects list for
		// user 1 is empty.
		ShopServerRule.waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertTrue(server.server().store().all("collects", "user_id", "1").isEmpty());

		a.findViewById(R.id.rb_shop_collect).performClick();
		ShopServerRule.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
		// The shop tab's one row is supplier 2, named as in the server's stores list; tapping it
		// passes ID 2 to the store page.
		assertEquals(Json.str(server.server().store().find("stores", "suppliers_id", 2), "suppliers_name"), name(list, 0));
		list.performItemClick(null, 0, 0);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopStreetStoreDetails.class.getName(), store.getComponent().getClassName());
		assertEquals("2", store.getStringExtra("ID"));

		cancel(list, 0);
		ShopServerRule.waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertTrue(server.server().store().all("store_collects", "user_id", "1").isEmpty());
	}
}
