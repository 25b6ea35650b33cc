/*
 * Drives the shop street and one store's page end to end under Robolectric, against the server
 * that ShopServerRule runs, and asserts both on the screens and on the server's stored lists. Each
 * next activity is built by hand from the intent the previous screen recorded. Every wait on
 * asynchronous loading goes through ShopServerRule.waitFor. The first test is one long flow whose
 * later steps depend on earlier ones: the collection's shop count assumes the collect succeeded,
 * and the coupon grid is read only after the tab waits have let the page load. The helpers find a
 * pager page's list, read a view's text and count rows in the server's store.
 */
package com.brilevio.weistore.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.QRCodeActivity;
import com.brilevio.weistore.activity.ShopStreetStoreDetails;
import com.brilevio.weistore.activity.personalcenter.MyCollectionActivity;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import shopserver.Store;

/**
 * J20: the shop street's store categories and stores, and a store's page: header, coupons, the
 * group-buy and boutique tabs, collect, share and the QR code, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopStreetJobTest {

	/**
	 * JUnit makes a new test class instance, and so a new rule, for each test method; tests read
	 * and seed the server through server.server().store().
	 */
	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void streetTabsStoresAndAStorePage() throws InterruptedException {
		// User 1 is logged in before any activity is built, so the street's first load already
		// runs as that user.
		ShopServerRule.loginAs("1", "13800000001");
		ShopStreetActivity street = Robolectric
				.buildActivity(ShopStreetActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopStreetActivity.class))
				.setup().get();
		ViewPager pager = (ViewPager) street.findViewById(R.id.vp_manage_index);
		// The pager's adapter appears only after the categories arrive, so its count and titles
		// are read after the wait.
		ShopServerRule.waitFor(() -> pager.getAdapter() != null);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("全部", pager.getAdapter().getPageTitle(0));
		assertEquals("珠宝玉石", pager.getAdapter().getPageTitle(1));
		// Pages 0 and 1 both have fragments at this point because a ViewPager also creates the
		// neighbour of the current page.
		ListView all = storeList(street, 0), jewels = storeList(street, 1);
		ShopServerRule.waitFor(() -> all.getAdapter() != null && jewels.getAdapter() != null);
		// The all page lists 4 stores, and the jewellery page lists 1, the store read from row 0.
		assertEquals(4, all.getAdapter().getCount());
		assertEquals(1, jewels.getAdapter().getCount());
		// getView with a null convertView inflates a fresh row, so its text can be read without
		// the row being laid out on screen.
		View jewelsRow = jewels.getAdapter().getView(0, null, jewels);
		assertEquals("玉缘珠宝店", ((TextView) jewelsRow.findViewById(R.id.ceshi_text1)).getText().toString());

		// The first store opens its page.
		all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
		// The click only records the start; the ID extra carries store 1 to the page built next.
		Intent toStore = shadowOf(street).getNextStartedActivity();
		assertEquals("1", toStore.getStringExtra("ID"));
		ShopStreetStoreDetails store = Robolectric.buildActivity(ShopStreetStoreDetails.class, toStore).setup().get();
		ListView teamGoods = (ListView) store.findViewById(R.id.vp_manage_index1);
		// Waits on both the header name and the group-buy list's adapter, since the two can arrive
		// in either order.
		ShopServerRule.waitFor(() -> text(store, R.id.dianpu_name).equals("玉缘珠宝店") && teamGoods.getAdapter() != null);
		assertEquals("3", text(store, R.id.shangpin_bianhao1));
		assertEquals("99", text(store, R.id.shangpin_numbers1));

		// Group-buy goods, each to the goods detail.
		assertEquals(2, teamGoods.getAdapter().getCount());
		// The detail is started by tapping the row's image, not the row; goods 1 goes out as GID.
		View row = teamGoods.getAdapter().getView(0, null, teamGoods);
		assertEquals("和田玉手镯", ((TextView) row.findViewById(R.id.home_hotzhuanqu_name)).getText().toString());
		row.findViewById(R.id.home_hotzhuanqu_image).performClick();
		Intent toGoods = shadowOf(store).getNextStartedActivity();
		assertEquals(DianPuPinTuanXiangQing.class.getName(), toGoods.getComponent().getClassName());
		assertEquals("1", toGoods.getStringExtra("GID"));

		// Boutique goods.
		store.findViewById(R.id.jinpinshangpin1).performClick();
		// The boutique tab click both shows the grid and loads it, and the wait covers both.
		GridView boutique = (GridView) store.findViewById(R.id.vp_manage_index2);
		ShopServerRule.waitFor(() -> boutique.getVisibility() == View.VISIBLE && boutique.getAdapter() != null);
		assertEquals(2, boutique.getAdapter().getCount());
		// A null view is enough for performItemClick here: position 1 is the second boutique
		// goods, GID 2.
		boutique.performItemClick(null, 1, 1);
		assertEquals("2", shadowOf(store).getNextStartedActivity().getStringExtra("GID"));
		// Back to the group-buy tab: until its goods are shown, a tap on the boutique grid still
		// opens the boutique goods tapped.
		store.findViewById(R.id.pintuanshangpin1).performClick();
		// Polls every 20 ms until the server reports 300 ms without traffic, so the tab switch's
		// request has been served before the grid is tapped again; only after that tap does the
		// test wait for the group-buy list to show.
		while (!server.server().quietFor(300)) {
			Thread.sleep(20);
		}
		boutique.performItemClick(null, 1, 1);
		assertEquals("2", shadowOf(store).getNextStartedActivity().getStringExtra("GID"));
		ShopServerRule.waitFor(() -> teamGoods.getVisibility() == View.VISIBLE);

		// Its coupon, claimed.
		GridView coupons = (GridView) store.findViewById(R.id.grid);
		// By now the page's scroll view is visible and the coupons grid holds one coupon, so it is
		// read without a wait.
		assertEquals(View.VISIBLE, store.findViewById(R.id.scrollview).getVisibility());
		assertEquals(1, coupons.getAdapter().getCount());
		coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.tv_lingqu).performClick();
		// The claim is confirmed first by the toast, then on the server by exactly one bonuses row
		// for user 1 with type_id 2.
		ShopServerRule.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows("bonuses", "user_id", "1", "type_id", "2"));

		// Collected: the server keeps it, and it shows among the collection's shops.
		store.findViewById(R.id.ll_shop_collect).performClick();
		ShopServerRule.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Collecting is checked on the server as one store_collects row for user 1 and supplier 1.
		assertEquals(1, rows("store_collects", "user_id", "1", "suppliers_id", "1"));
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		ListView shops = (ListView) collection.findViewById(R.id.list);
		// The collection screen opens on goods with one row; its shop tab then lists 2, this store
		// plus store 2, which user 1 had collected already.
		ShopServerRule.waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 1); // its goods first
		collection.findViewById(R.id.rb_shop_collect).performClick();
		ShopServerRule.waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 2);

		// Shared through the stand-in.
		store.findViewById(R.id.dianpuxiangqing_fenxiangdianpu1).performClick();
		// The share button opens a popup window, reached through the application shadow; clicking
		// its wx_haoyou item ends in the share toast.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_haoyou).performClick();
		ShopServerRule.waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));

		// The QR code: an image the server makes for the store.
		store.findViewById(R.id.ll_shop_two_code).performClick();
		Intent toCode = shadowOf(store).getNextStartedActivity();
		assertEquals(QRCodeActivity.class.getName(), toCode.getComponent().getClassName());
		// dp_ID carries store 1 to QRCodeActivity.
		assertEquals("1", toCode.getStringExtra("dp_ID"));
		QRCodeActivity code = Robolectric.buildActivity(QRCodeActivity.class, toCode).setup().get();
		ImageView image = (ImageView) code.findViewById(R.id.shengcheng_image);
		// The code counts as loaded once the image holds a BitmapDrawable whose bitmap is 240
		// pixels wide.
		ShopServerRule.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 240);
	}

	/**
	 * User 1 already holds store 2's coupon. The claim is refused with the server's message, and
	 * user 1 still has a single bonuses row with type_id 3.
	 */
	@Test
	public void aCouponHeldAlreadyIsRefused() {
		ShopServerRule.loginAs("1", "13800000001");
		// The store page is built straight from an intent with ID 2, without going through the
		// street.
		ShopStreetStoreDetails store = Robolectric
				.buildActivity(ShopStreetStoreDetails.class, new Intent().putExtra("ID", "2")).setup().get();
		GridView coupons = (GridView) store.findViewById(R.id.grid);
		ShopServerRule.waitFor(() -> coupons.getAdapter() != null);
		coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.tv_lingqu).performClick();
		ShopServerRule.waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows("bonuses", "user_id", "1", "type_id", "3"));
	}

	/**
	 * Finds a page's fragment by the tag the pager's adapter gives it, android:switcher:<pager
	 * id>:<position>; if that page was never created, f is null and this throws.
	 */
	private static ListView storeList(ShopStreetActivity street, int page) {
		Fragment f = street.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_manage_index + ":" + page);
		return (ListView) f.getView().findViewById(R.id.show_shop_all_listview);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** How many rows of the server's list have both values. */
	private int rows(String list, String key1, String value1, String key2, String value2) {
		// Counts while holding the store's monitor, so a writer that locks the same object cannot
		// change the list mid-count. store.all narrows by the first key, and the loop checks the
		// second.
		Store store = server.server().store();
		synchronized (store) {
			int n = 0;
			for (JsonObject o : store.all(list, key1, value1)) {
				n += Json.str(o, key2).equals(value2) ? 1 : 0;
			}
			return n;
		}
	}
}
