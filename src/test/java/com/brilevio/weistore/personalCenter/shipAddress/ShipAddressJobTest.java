/*
 * Checks the ship-address screens against the addresses held in ShopServerRule's store. User 1
 * starts with two addresses, 张三 (id 1, the default) and 李四 (id 2), and the store holds three in
 * all. The helpers read or tap views in a fresh list row or an activity, and look up stored
 * addresses. The tests cover the list's default and delete confirmations, the three-page region
 * picker reached from the cart, and the purchase that goes on after it. They also cover editing,
 * picking an address for the checkout, and the add form's refusals. Some tests set the region
 * fields that MyApplication holds statically, which the add form shows after a pause and resume.
 */
package com.brilevio.weistore.personalCenter.shipAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.activity.SC_SettleAccountsActivity2;
import com.brilevio.weistore.activity.personalcenter.CouponJobTest;
import com.brilevio.weistore.application.MyApplication;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import shopserver.Store;

/**
 * J28: the ship addresses: list, set default, delete, add with the region picker (from a purchase
 * that then goes on), edit, and picking one for the checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipAddressJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	/**
	 * Builds the row view fresh through getView and reads a TextView inside it; tap clicks a view
	 * in such a row, so the listeners set in getView fire.
	 */
	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static void tap(ListView list, int row, int id) {
		list.getAdapter().getView(row, null, list).findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private JsonObject address(String key, Object value) {
		// Returns the first stored address whose key equals the value, or null when there is none
		// (as the delete step checks).
		return server.server().store().find("addresses", key, value);
	}

	private ListView loaded(ReceiptAddressActivity a, int rows) {
		ListView list = (ListView) a.findViewById(R.id.myset_address_listView);
		// This assumes the list already has an adapter; the wait ends when its row count reaches
		// the expected number.
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void listSetsTheDefaultAndDeletes() {
		Intent intent = CouponJobTest.fromPersonalCentre(R.id.ll_receipt_address);
		// The personal centre's address row starts ReceiptAddressActivity.
		assertEquals(ReceiptAddressActivity.class.getName(), intent.getComponent().getClassName());
		ReceiptAddressActivity a = Robolectric.buildActivity(ReceiptAddressActivity.class, intent).setup().get();
		ListView list = loaded(a, 2);
		assertEquals("张三", text(list, 0, R.id.tv_consignee));
		assertEquals("默认地址", text(list, 0, R.id.tv_is_default));
		assertEquals("设为默认地址", text(list, 1, R.id.tv_is_default));

		// Making row 1 the default asks for confirmation; once confirmed, the list reloads with
		// the default label moved and the server marks address 2 as default.
		tap(list, 1, R.id.ll_checked_default);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 2
				&& "默认地址".equals(text(list, 1, R.id.tv_is_default)));
		assertEquals("设为默认地址", text(list, 0, R.id.tv_is_default));
		assertEquals("1", Json.str(address("address_id", 2), "is_default"));

		// Deleting row 0 removes address 1 and leaves only 李四.
		tap(list, 0, R.id.tv_delect_address);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("李四", text(list, 0, R.id.tv_consignee));
		assertNull(address("address_id", 1));
	}

	@Test
	public void addingAnAddressWithThePickerLetsThePurchaseGoOn() {
		Store store = server.server().store();
		// With user 1's addresses removed, the cart's checkout button sends the user to the add
		// screen with mark 1 instead of to checkout.
		for (JsonObject a : store.all("addresses", "user_id", 1)) {
			store.list("addresses").remove(a);
		}
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_square).performClick();
		ShopServerRule.waitFor(() -> main.findViewById(R.id.lv_car) != null
				&& ((ListView) main.findViewById(R.id.lv_car)).getAdapter() != null);
		ShadowActivity shadow = shadowOf(main);
		shadow.clearNextStartedActivities();
		main.findViewById(R.id.jiesuanbtn).performClick();
		// peekNextStartedActivity does not consume the intent, so it can still be read on the next
		// line.
		ShopServerRule.waitFor(() -> shadow.peekNextStartedActivity() != null);
		Intent add = shadow.getNextStartedActivity();
		assertEquals(ShipAddressActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(1, add.getIntExtra("mark", 0));

		ActivityController<ShipAddressActivity> controller = Robolectric.buildActivity(ShipAddressActivity.class, add)
				.setup();
		ShipAddressActivity ship = controller.get();
		ship.findViewById(R.id.tv_consignee_address).performClick();
		Intent next = shadowOf(ship).getNextStartedActivity();
		// Each picker page is matched by name, tapped, finishes, and starts the next page; the
		// district page starts nothing, so next ends as null.
		Class<?>[] pages = { AddressProvice.class, AddressCity.class, AddressArea.class };
		String[] places = { "浙江", "杭州", "西湖区" };
		for (int i = 0; i < pages.length; i++) {
			assertEquals(pages[i].getName(), next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity page = Robolectric.buildActivity((Class<Activity>) pages[i], next).setup().get();
			ListView lv = (ListView) page.findViewById(R.id.lv_provice);
			ShopServerRule.waitFor(() -> lv.getAdapter() != null);
			int row = 0;
			while (!places[i].equals(text(lv, row, R.id.tv_region_name))) {
				row++;
			}
			lv.performItemClick(null, row, row);
			assertTrue(page.isFinishing());
			next = shadowOf(page).getNextStartedActivity();
		}
		assertNull(next);
		// The picked region appears on the form only after pause and resume.
		controller.pause().resume();
		assertEquals("浙江杭州西湖区", text(ship, R.id.tv_consignee_address));
		type(ship, R.id.et_consignee_name, "王 五");
		type(ship, R.id.et_consignee_phone, "13700000009");
		type(ship, R.id.et_consignee_address_info, "文一路 88号 3#楼");
		ship.findViewById(R.id.tv_btn_confirm).performClick();
		ShopServerRule.waitFor(() -> ship.isFinishing());

		JsonObject added = address("consignee", "王 五");
		assertEquals("文一路 88号 3#楼", Json.str(added, "address"));
		// The stored region is saved as ids, joined here with slashes, not as names.
		assertEquals("3/31/311", Json.str(added, "province") + "/" + Json.str(added, "city") + "/"
				+ Json.str(added, "district"));
		// With no other address left for user 1, the new one is stored as the default.
		assertEquals("1", Json.str(added, "is_default"));
		assertEquals(1, shadowOf(ship).getResultCode());
		// The result intent carries the address as a HashMap whose address_id matches the stored
		// one.
		HashMap<?, ?> back = (HashMap<?, ?>) shadowOf(ship).getResultIntent().getSerializableExtra("address");
		assertEquals(Json.str(added, "address_id"), back.get("address_id"));

		// The purchase goes on: back in the cart, the checkout opens with the new address.
		shadow.receiveResult(add, shadowOf(ship).getResultCode(), shadowOf(ship).getResultIntent());
		ShopServerRule.waitFor(() -> shadow.peekNextStartedActivity() != null);
		Intent settle = shadow.getNextStartedActivity();
		// Given the add screen's result, the cart starts checkout by itself, passing the new
		// address id and name.
		assertEquals(SC_SettleAccountsActivity2.class.getName(), settle.getComponent().getClassName());
		assertEquals(Json.str(added, "address_id"), settle.getStringExtra("address_id"));
		assertEquals("王 五", settle.getStringExtra("name"));
		assertNotNull(main.findViewById(R.id.lv_car));
	}

	@Test
	public void editKeepsTheRegionWhenNoneIsPicked() {
		// A region picked earlier on another screen is still held by the app.
		MyApplication.Address_Provice = "江苏";
		MyApplication.Address_City = "南京";
		MyApplication.Address_District = "玄武区";
		ShopServerRule.loginAs("1", "13800000001");
		ReceiptAddressActivity a = Robolectric
				.buildActivity(ReceiptAddressActivity.class, new Intent().putExtra("user_id", "1")).setup().get();
		tap(loaded(a, 2), 0, R.id.tv_edit_address);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(EditAddressActivity.class.getName(), intent.getComponent().getClassName());
		EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
		// The edit screen shows the address's own stored region, not the one held by
		// MyApplication, and saving without a pick keeps the region ids 2/21/211.
		assertEquals("广东深圳南山区", text(edit, R.id.tv_consignee_address));
		type(edit, R.id.et_consignee_name, "张 三丰");
		edit.findViewById(R.id.tv_btn_confirm).performClick();
		// The screen finishes as soon as confirm is tapped; the success toast follows when the
		// reply arrives.
		assertTrue(edit.isFinishing());
		ShopServerRule.waitFor(() -> "编辑地址信息成功".equals(ShadowToast.getTextOfLatestToast()));

		JsonObject changed = address("address_id", 1);
		assertEquals("张 三丰", Json.str(changed, "consignee"));
		assertEquals("2/21/211", Json.str(changed, "province") + "/" + Json.str(changed, "city") + "/"
				+ Json.str(changed, "district"));

		// A refused edit tells why once the screen has closed.
		EditAddressActivity again = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
		// A seven-digit phone is refused, and the stored mobile stays 13800000001.
		type(again, R.id.et_consignee_phone, "1380000");
		again.findViewById(R.id.tv_btn_confirm).performClick();
		ShopServerRule.waitFor(() -> "请输入正确格式手机号码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800000001", Json.str(address("address_id", 1), "mobile"));
	}

	@Test
	public void pickModeReturnsTheChosenAddressToTheCheckout() {
		ShopServerRule.loginAs("1", "13800000001");
		// The checkout is built directly with address 1's details as extras.
		Intent checkout = new Intent(RuntimeEnvironment.getApplication(), SC_SettleAccountsActivity2.class)
				.putExtra("name", "张三").putExtra("phone", "13800000001").putExtra("address", "广东深圳南山区科技园路1号")
				.putExtra("address_id", "1");
		SC_SettleAccountsActivity2 settle = Robolectric.buildActivity(SC_SettleAccountsActivity2.class, checkout)
				.setup().get();
		settle.findViewById(R.id.address_Linear).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(settle).getNextStartedActivityForResult();
		// The checkout opens the address list with mark 1; tapping a row's main area then finishes
		// the list with result 1 instead of opening an edit screen.
		assertEquals(1, pick.intent.getIntExtra("mark", 0));
		ReceiptAddressActivity a = Robolectric.buildActivity(ReceiptAddressActivity.class, pick.intent).setup().get();
		tap(loaded(a, 2), 1, R.id.mainlinear);
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());

		shadowOf(settle).receiveResult(pick.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// Once the result is delivered, the checkout shows 李四 and the address, with region and
		// street joined.
		assertEquals("李四", text(settle, R.id.receive_name));
		assertEquals("浙江杭州西湖区文三路8号", text(settle, R.id.receive_address));
	}

	@Test
	public void addIsRefusedForAMissingFieldOrAMalformedPhone() {
		ShopServerRule.loginAs("1", "13800000001");
		ActivityController<ShipAddressActivity> controller = Robolectric
				.buildActivity(ShipAddressActivity.class, new Intent().putExtra("user_id", "1")).setup();
		ShipAddressActivity ship = controller.get();
		MyApplication.Address_Provice = "浙江";
		MyApplication.Address_City = "杭州";
		MyApplication.Address_District = "西湖区";
		// The region is set after setup, and pause/resume makes the form show it; only the name
		// and phone then vary between cases.
		controller.pause().resume();
		type(ship, R.id.et_consignee_address_info, "文一路88号");
		// Each case holds a name, a phone and the toast it must produce.
		String[][] cases = { { "", "13700000009", "请输入收货人姓名" }, { "王五", "1370000", "请输入正确格式手机号码" } };
		for (String[] c : cases) {
			type(ship, R.id.et_consignee_name, c[0]);
			type(ship, R.id.et_consignee_phone, c[1]);
			ship.findViewById(R.id.tv_btn_confirm).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		ShopServerRule.waitFor(() -> true);
		assertFalse(ship.isFinishing());
		// After the queued looper work runs, the form is still open and the store still has its
		// three addresses, so neither refusal added one.
		assertEquals(3, server.server().store().list("addresses").size());
	}
}
