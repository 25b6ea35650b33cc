/*
 * Drives the order screens of the personal centre end to end under Robolectric. Each screen is
 * built from the intent its caller recorded, the test waits for the asynchronous loads, and then
 * checks the views and the server's stored orders and goods. The first test is one ordered
 * scenario, so each step relies on what the earlier steps left on the server: 101 cancelled and
 * 103 received. The helpers read the list adapters directly. ids sorts the order ids, so the
 * checks do not depend on the order of the server's reply, and row and child bind fresh views
 * through getView instead of using laid-out children.
 */
package com.brilevio.weistore.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.personalCenter.myOrder.CheckLogistics;
import com.brilevio.weistore.uri.Path;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import shopserver.Store;

/**
 * J24: my orders from the personal centre: the list by state with its row buttons, order detail,
 * cancel, logistics, confirm receipt and appraising a line, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderJobTest {

	/**
	 * JUnit requires a rule field to be public; the tests reach the server and its store through
	 * this field.
	 */
	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void ordersByStateCancelConfirmDetailLogisticsAndAppraise() {
		// User 1 is the account whose orders the checks below expect as 101 to 104.
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_personal_center).performClick();
		// The personal centre fills in asynchronously, so the click waits until the to-pay entry
		// exists.
		ShopServerRule.waitFor(() -> main.findViewById(R.id.ll_wait_pay) != null);
		main.findViewById(R.id.ll_wait_pay).performClick();
		// Robolectric only records a started activity, so the next screen is built by hand from
		// this intent; mark 1 is the to-pay tab.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(1, started.getIntExtra("mark", -1));
		// The controller is kept so the list can later be paused and resumed, which reloads it.
		ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class, started).setup();
		MyOrderActivity orders = controller.get();
		ListView list = (ListView) orders.findViewById(R.id.my_orderlistview);

		// To pay: order 101, with pay and cancel.
		ShopServerRule.waitFor(() -> ids(list).equals("101"));
		// The row is a freshly bound adapter view, so clicks on its buttons reach the listeners
		// the adapter attached.
		View row = row(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_pay).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_cancle).getVisibility());
		// An unpaid order must not offer confirm receipt.
		assertEquals(View.GONE, row.findViewById(R.id.btn_confirm_goods).getVisibility());

		// Its detail: status, receiver, address, goods, total, and pay/cancel.
		row.performClick();
		// The detail screen is built from the intent that the row click recorded.
		MyOrderDetailActivity detail = Robolectric
				.buildActivity(MyOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		// Waiting on the order number makes sure the detail reply has arrived before the other
		// fields are read.
		ShopServerRule.waitFor(() -> text(detail, R.id.order_num).equals("2024050100101"));
		assertEquals("已确认,未付款,未发货", text(detail, R.id.order_status));
		assertEquals("张三  13800000001", text(detail, R.id.order_receiver));
		// endsWith keeps the check independent of whatever the screen puts before the street.
		assertTrue(text(detail, R.id.order_address).endsWith("科技园路1号"));
		assertEquals("￥89.00", text(detail, R.id.order_totalmoney));
		// Order 101 holds one goods line.
		assertEquals(1, ((ListView) detail.findViewById(R.id.order_goodslist)).getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.cancleLinear).getVisibility());

		// Cancel it from the list, after the dialog: the server cancels it, the tab empties.
		row.findViewById(R.id.btn_cancle).performClick();
		// The latest dialog is the one the cancel button opened, and its confirm button sends the
		// cancel.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// With its only order gone, the to-pay tab shows its empty view.
		ShopServerRule.waitFor(() -> orders.findViewById(R.id.none).getVisibility() == View.VISIBLE);
		// The server stores order_status 2 for the cancelled order.
		assertEquals(2, Json.num(order("101"), "order_status"));

		// To receive: 103, whose logistics the server tracks from the order.
		orders.findViewById(R.id.my_order_take_over_goods).performClick();
		// Switching tab reloads the list, and the wait lasts until the to-receive contents replace
		// the old ones.
		ShopServerRule.waitFor(() -> ids(list).equals("103"));
		row(list, 0).findViewById(R.id.btn_check_logistics).performClick();
		Intent toLogistics = shadowOf(orders).getNextStartedActivity();
		// The class name is checked before the screen is built, so a wrong target fails here with
		// a clear assertion.
		assertEquals(CheckLogistics.class.getName(), toLogistics.getComponent().getClassName());
		CheckLogistics logistics = Robolectric.buildActivity(CheckLogistics.class, toLogistics).setup().get();
		ListView lines = (ListView) logistics.findViewById(R.id.lv_logistics);
		// The adapter is set only once the tracking reply arrives.
		ShopServerRule.waitFor(() -> lines.getAdapter() != null);
		assertEquals("顺丰", text(logistics, R.id.tv_express_name));
		assertEquals("SF1000000103", text(logistics, R.id.tv_express_no));
		assertEquals(3, lines.getAdapter().getCount());
		// Items are maps, and item 0 holds the newest tracking entry.
		assertEquals("快件派送中", ((Map<?, ?>) lines.getAdapter().getItem(0)).get("remark"));
		// The newest line's green view, scrolled away and reused for an older line, turns back to black.
		View reused = lines.getAdapter().getView(2, lines.getAdapter().getView(0, null, lines), lines);
		// Passing the view of position 0 as convertView for position 2 imitates ListView
		// recycling. The adapter must reset the colour it gives the newest line, or the recycled
		// row would keep that colour.
		assertEquals(0xff333333, ((TextView) reused.findViewById(R.id.tv_remark)).getCurrentTextColor());

		// Confirm receipt, after the dialog: received, the tab empties.
		row(list, 0).findViewById(R.id.btn_confirm_goods).performClick();
		// As with cancel, the receipt is only sent from the dialog's confirm button.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// The to-receive tab empties because 103 no longer waits for receipt.
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 0);
		// The server stores shipping_status 2 once receipt is confirmed.
		assertEquals(2, Json.num(order("103"), "shipping_status"));

		// To appraise: 103 and 104; appraise 104's line.
		orders.findViewById(R.id.my_order_appraise).performClick();
		// After receipt, 103 joins 104 under to-appraise.
		ShopServerRule.waitFor(() -> ids(list).equals("103,104"));
		// The ids are sorted, so row 1 is order 104; child takes that order's first goods line
		// from its nested list.
		View line = child(row(list, 1), 0);
		// Before appraisal the appraised marker is hidden, and tv_application_drawback is the
		// entry that opens AppraiseOrder.
		assertEquals(View.GONE, line.findViewById(R.id.tv_application_drawbacked).getVisibility());
		line.findViewById(R.id.tv_application_drawback).performClick();
		AppraiseOrder appraise = Robolectric
				.buildActivity(AppraiseOrder.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		((RatingBar) appraise.findViewById(R.id.room_ratingbar)).setRating(4);
		((TextView) appraise.findViewById(R.id.tv_content)).setText("版型 很好");
		appraise.findViewById(R.id.ll_appraise_btn).performClick();
		// The toast marks the server's reply; only after it is the latest dialog the one the
		// appraisal shows.
		ShopServerRule.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// Confirming that dialog finishes the appraise screen.
		assertTrue(appraise.isFinishing());
		// The text is stored in two places: on the order's goods line and as the newest entry of
		// goods 11's comments array.
		JsonObject good = Json.objects(order("104").getAsJsonArray("goods")).get(0);
		assertEquals("版型 很好", Json.str(good, "comment"));
		// Goods 11 is the goods of the appraised line, and its newest review is the last element.
		JsonArray reviews = goods("11").getAsJsonArray("comments");
		assertEquals("版型 很好", Json.str(reviews.get(reviews.size() - 1).getAsJsonObject(), "content"));

		// Back on the list: 104 has left "to appraise", and under "all" its line shows it was appraised.
		controller.pause().resume();
		// Resuming reloads the to-appraise tab, where only 103 is left.
		ShopServerRule.waitFor(() -> ids(list).equals("103"));
		orders.findViewById(R.id.my_order_all).performClick();
		// startsWith allows the all tab to list more orders after these four.
		ShopServerRule.waitFor(() -> ids(list).startsWith("101,102,103,104"));
		// Row 3 of the sorted ids is 104.
		line = child(row(list, 3), 0);
		assertEquals(View.VISIBLE, line.findViewById(R.id.tv_application_drawbacked).getVisibility());
		assertEquals(View.GONE, line.findViewById(R.id.tv_application_drawback).getVisibility());
	}

	@Test
	public void appraiseIsRefusedWithoutARatingOrAText() {
		ShopServerRule.loginAs("1", "13800000001");
		// mark 4 opens the list straight on the to-appraise tab.
		MyOrderActivity orders = Robolectric
				.buildActivity(MyOrderActivity.class, new Intent().putExtra("mark", 4)).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.my_orderlistview);
		ShopServerRule.waitFor(() -> ids(list).equals("104"));
		// The first goods line of 104, the only to-appraise order, opens the appraise screen.
		child(row(list, 0), 0).findViewById(R.id.tv_application_drawback).performClick();
		AppraiseOrder appraise = Robolectric
				.buildActivity(AppraiseOrder.class, shadowOf(orders).getNextStartedActivity()).setup().get();

		// With no rating set, the screen refuses before any request.
		appraise.findViewById(R.id.ll_appraise_btn).performClick();
		assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
		((RatingBar) appraise.findViewById(R.id.room_ratingbar)).setRating(3);
		((TextView) appraise.findViewById(R.id.tv_content)).setText("  ");
		// Text made only of spaces counts as empty.
		appraise.findViewById(R.id.ll_appraise_btn).performClick();
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
		// A wait that succeeds at once gives pending work one pass before the store is read.
		ShopServerRule.waitFor(() -> true);
		// An empty comment shows that neither refused attempt reached the server.
		assertEquals("", Json.str(Json.objects(order("104").getAsJsonArray("goods")).get(0), "comment"));
		assertTrue(!appraise.isFinishing());

		// A reply that is not JSON (here the server's HTML description page) leaves the page open.
		Path.appraiseOrder = Path.appraiseOrder.replace("op=ucenter", "op=goods_desc");
		((TextView) appraise.findViewById(R.id.tv_content)).setText("很好");
		// With the request path rewritten, the reply is not JSON.
		appraise.findViewById(R.id.ll_appraise_btn).performClick();
		// The wait lasts until the server has gone quiet, so the reply has been handled before the
		// check.
		ShopServerRule.waitFor(() -> server.server().quietFor(150));
		assertTrue(!appraise.isFinishing());
	}

	/** The order ids the list shows, joined by commas, lowest first. */
	private static String ids(ListView list) {
		// A null adapter gives an empty string, because the loop guard tests a first.
		ListAdapter a = list.getAdapter();
		java.util.List<String> ids = new java.util.ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			ids.add(((Map<?, ?>) a.getItem(i)).get("order_id").toString());
		}
		// The sort is by string, e.g. "103" before "104"; ids of equal length therefore sort
		// numerically.
		java.util.Collections.sort(ids);
		return String.join(",", ids);
	}

	/** The row the list's adapter makes for the order at position i of the ids, lowest first. */
	private static View row(ListView list, int i) {
		// i indexes the sorted ids, not adapter positions, so the loop below looks for the adapter
		// position holding that id. On an empty list the split gives one empty id, which matches
		// no row and ends in the AssertionError.
		String id = ids(list).split(",")[i];
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			if (((Map<?, ?>) list.getAdapter().getItem(p)).get("order_id").equals(id)) {
				// A null convertView makes the adapter inflate a new view on every call.
				return list.getAdapter().getView(p, null, list);
			}
		}
		throw new AssertionError("no row " + id);
	}

	private static View child(View row, int i) {
		// Each order row holds its own ListView of goods lines, and child binds line i of it.
		ListView lines = (ListView) row.findViewById(R.id.childlist);
		return lines.getAdapter().getView(i, null, lines);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JsonObject order(String id) {
		Store store = server.server().store();
		// The lookup runs under the store's monitor, so it does not interleave with other code
		// that synchronizes on the store.
		synchronized (store) {
			return store.find("orders", "order_id", id);
		}
	}

	private JsonObject goods(String id) {
		// Unlike order, this read takes no lock on the store.
		return server.server().store().goods(id);
	}
}
