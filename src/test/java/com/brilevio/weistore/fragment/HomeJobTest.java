/*
 * Exercises the home tab, FragmentHome, which MainActivity shows at start. It checks what each
 * section loads from the server and which screen and extras each tap produces. Started Intents go
 * through next and, where the target's content matters, are replayed by building that activity.
 * The collect step then reads the server's Store under its lock to see the row the app wrote.
 * Other tests cover a city chosen in PosiLocationActivity surviving into a new MainActivity, and
 * the loading dialog closing on an empty or failed boutique load. They also cover a failure toast
 * that arrives after destroy.
 */
package com.brilevio.weistore.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.Category_allMallActivity;
import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.activity.SearchListActivity;
import com.brilevio.weistore.activity.home.HomeBoutiqueViewActivity;
import com.brilevio.weistore.activity.home.HomeJigsawViewActivity;
import com.brilevio.weistore.activity.home.HomePinTuanMoreActivity;
import com.brilevio.weistore.activity.home.HotListActivity;
import com.brilevio.weistore.activity.home.LimitedKillActivity;
import com.brilevio.weistore.activity.home.LuckyDrawActivity;
import com.brilevio.weistore.activity.home.NewExclusiveActivity;
import com.brilevio.weistore.activity.home.PosiLocationActivity;
import com.brilevio.weistore.activity.home.ShopStreetActivity;
import com.brilevio.weistore.activity.home.ZeroZoneActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.bean.CatecoryBean;
import com.brilevio.weistore.uri.Path;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import shopserver.Store;

/**
 * J7: the home tab (FragmentHome) against the stand-in server: banner, category pager, zero-yuan
 * list, flash-sale strip, boutique list with collect, search box, city picker, and the entries to
 * the screens that only the home page starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void homeShowsItsSectionsAndLeadsToGoodsCategoriesAndSearch() {
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		// The home fragment is the one in main_content at start. Its loadingDialog field is read
		// directly below.
		FragmentHome home = home(main);
		ViewPager categories = (ViewPager) main.findViewById(R.id.category_viewpager);
		ListView boutique = (ListView) main.findViewById(R.id.home_hot_listview);
		ListView zero = (ListView) main.findViewById(R.id.lingyuangoulist);
		GridView strip = (GridView) main.findViewById(R.id.gridview_miaosha);
		// All four sections must be filled and the dialog closed before counting, or the counts
		// could be read mid-load.
		ShopServerRule.waitFor(() -> main.findViewById(R.id.vpAdvertise) != null && categories.getAdapter() != null
				&& boutique.getAdapter() != null && zero.getAdapter() != null && !home.loadingDialog.isShowing());
		// Systime comes from a server answer, and only its presence is checked.
		assertFalse(MyApplication.Systime == null || MyApplication.Systime.isEmpty());

		// Banner: three slides; of the two first ones, goods 1 opens its detail and category 2 nothing.
		ViewPager banner = (ViewPager) main.findViewById(R.id.vpAdvertise);
		assertEquals(3, banner.getAdapter().getCount());
		// A ViewPager keeps only the current page and one neighbour laid out by default, so at
		// page 0 two of the three slides are children. Only those two are tapped.
		assertEquals(2, banner.getChildCount());
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).findViewById(R.id.ivAdvertise).performClick();
		}
		assertEquals("1", next(shadow, DianPuPinTuanXiangQing.class).getStringExtra("GID"));
		// The second slide starts nothing, so nothing more is queued after goods 1's detail.
		assertNull(shadow.getNextStartedActivity());

		// Category pager: five top categories, four a page; a cell opens the grid on that category.
		assertEquals(2, categories.getAdapter().getCount());
		GridView page = (GridView) categories.getChildAt(0);
		// Cell 1 of page 0 is category index 1. The Intent carries the full list of 5 as
		// "catedata".
		page.performItemClick(null, 1, 1);
		Intent toGrid = next(shadow, Category_allMallActivity.class);
		assertEquals(5, ((List<?>) toGrid.getSerializableExtra("catedata")).size());
		assertEquals(1, toGrid.getIntExtra("index", -1));
		Category_allMallActivity grid = Robolectric.buildActivity(Category_allMallActivity.class, toGrid).setup().get();
		GridView goods = (GridView) grid.findViewById(R.id.cate_gridview);
		// Tab 2 is 食品 (category 2): goods 4-7.
		ShopServerRule.waitFor(() -> goods.getAdapter().getCount() > 0);
		assertEquals(4, goods.getAdapter().getCount());

		// Zero-yuan list and the flash-sale strip, whose tap opens the grid on its "全部" tab.
		assertEquals(2, zero.getAdapter().getCount());
		assertEquals(5, strip.getAdapter().getCount());
		strip.performItemClick(null, 0, 0);
		Intent fromStrip = next(shadow, Category_allMallActivity.class);
		assertTrue(fromStrip.getBooleanExtra("all", false));
		Category_allMallActivity all = Robolectric.buildActivity(Category_allMallActivity.class, fromStrip).setup().get();
		GridView allGoods = (GridView) all.findViewById(R.id.cate_gridview);
		ShopServerRule.waitFor(() -> allGoods.getAdapter().getCount() > 0);
		// The "all" flag loads every goods, 12 here, instead of one category's.
		assertEquals(12, allGoods.getAdapter().getCount());

		// Boutique list (is_best goods 1, 2, 4, 6, 8, 11): collect goods 2 from its row.
		assertEquals(6, boutique.getAdapter().getCount());
		// getView builds row 1, goods 2 in the is_best order, outside the list, so its collect
		// button can be tapped with its own listener.
		View row = boutique.getAdapter().getView(1, null, boutique);
		row.findViewById(R.id.shoucang_logo).performClick();
		ShopServerRule.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		Store store = server.server().store();
		// The server answers from another thread, so the store is read while holding its monitor.
		synchronized (store) {
			// User 1 already had one collect, so the new one is the second row, at index 1, and
			// must be goods 2.
			assertEquals(2, store.all("collects", "user_id", "1").size());
			assertEquals("2", Json.str(store.all("collects", "user_id", "1").get(1), "goods_id"));
		}

		// Search box.
		((EditText) main.findViewById(R.id.h_et_search)).setText("坚果");
		main.findViewById(R.id.h_iv_search).performClick();
		// The typed text travels to the search screen as "key".
		assertEquals("坚果", next(shadow, SearchListActivity.class).getStringExtra("key"));
	}

	@Test
	public void chosenCityIsShownAgainOnTheNextStart() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The city label starts the picker for a result rather than a plain start.
		main.findViewById(R.id.tv_dv).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PosiLocationActivity.class.getName(), asked.intent.getComponent().getClassName());

		// Province, then city.
		PosiLocationActivity picker = Robolectric.buildActivity(PosiLocationActivity.class, asked.intent).setup().get();
		ListView cities = (ListView) picker.findViewById(R.id.lv_city);
		ShopServerRule.waitFor(() -> cities.getAdapter() != null);
		ListAdapter provinces = cities.getAdapter();
		// The first tap picks a province and swaps in a new adapter of its cities. The identity
		// check on the adapter waits for that swap.
		cities.performItemClick(null, 0, 0);
		ShopServerRule.waitFor(() -> cities.getAdapter() != provinces);
		// The second tap picks a city, and the picker finishes with that city in its result.
		cities.performItemClick(null, 0, 0);
		ShopServerRule.waitFor(() -> picker.isFinishing());
		// The city is read from the result, not fixed in the test, so any first province and city
		// will do.
		String city = shadowOf(picker).getResultIntent().getStringExtra("lngCityName");
		// Robolectric does not route results by itself, so the picker's result is handed to
		// MainActivity here.
		shadowOf(main).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(city, ((TextView) main.findViewById(R.id.tv_dv)).getText().toString());

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A freshly built MainActivity shows the same city, so the choice is stored beyond the
		// first activity.
		assertEquals(city, ((TextView) again.findViewById(R.id.tv_dv)).getText().toString());
	}

	@Test
	public void entriesOpenThePromotionScreensTheCategoryTreeAndTheSquare() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		ShopServerRule.waitFor(() -> main.findViewById(R.id.category_viewpager).isShown());
		Object[][] entries = { { R.id.index_kill_btn, LimitedKillActivity.class }, { R.id.index_hot_btn, HotListActivity.class },
				{ R.id.index_news_btn, NewExclusiveActivity.class }, { R.id.index_street_btn, ShopStreetActivity.class },
				{ R.id.index_draw_btn, LuckyDrawActivity.class }, { R.id.index_boutique_btn, HomeBoutiqueViewActivity.class },
				{ R.id.index_zero_btn, ZeroZoneActivity.class } };
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			// Each of these entries starts its screen with no extras at all.
			assertNull(next(shadow, (Class<?>) entry[1]).getExtras());
		}
		main.findViewById(R.id.index_jigsaw_btn).performClick();
		List<?> categories = (List<?>) next(shadow, HomeJigsawViewActivity.class).getSerializableExtra("catedata");
		assertEquals("玉石", ((CatecoryBean) categories.get(0)).getName());
		main.findViewById(R.id.pintuan_more).performClick();
		Intent more = next(shadow, HomePinTuanMoreActivity.class);
		// "更多" on the group-buy section passes id "0" together with the 5 categories.
		assertEquals("0", more.getStringExtra("id"));
		assertEquals(5, ((List<?>) more.getSerializableExtra("catedata")).size());

		// The square entry swaps the fragment in main_content instead of starting an activity. The
		// category button does the same for FramentCategory after returning home.
		main.findViewById(R.id.index_square_btn).performClick();
		ShopServerRule.waitFor(() -> current(main) instanceof FragmentSquare);
		main.findViewById(R.id.rb_home).performClick();
		ShopServerRule.waitFor(() -> current(main) instanceof FragmentHome && main.findViewById(R.id.index_category_btn) != null);
		main.findViewById(R.id.index_category_btn).performClick();
		ShopServerRule.waitFor(() -> current(main) instanceof FramentCategory);
	}

	@Test
	public void loadingClosesWhenTheBoutiqueIsEmptyOrFails() {
		// Removing is_best from every goods leaves the boutique answer empty. The store is changed
		// under its lock before the app starts.
		Store store = server.server().store();
		synchronized (store) {
			for (JsonObject g : store.all("goods", null, null)) {
				g.remove("is_best");
			}
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentHome home = home(main);
		ShopServerRule.waitFor(() -> !home.loadingDialog.isShowing());
		// With no boutique goods, the list never gets an adapter, yet the dialog must still close.
		assertNull(((ListView) main.findViewById(R.id.home_hot_listview)).getAdapter());

		// No server at all: the failure closes it too.
		Path.BASE_SERVER = "http://127.0.0.1:1/app/app.php?verify=test";
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentHome offlineHome = home(offline);
		ShopServerRule.waitFor(() -> !offlineHome.loadingDialog.isShowing());
		assertEquals("获取服务器数据失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailureArrivingAfterTheScreenIsGoneIsTold() {
		// Set before create, so the home's first category request goes to port 1 and fails.
		Path.categoryAddress = "http://127.0.0.1:1/app/app.php?verify=test&op=acatall";
		// Only created and started, then destroyed at once, so the failure arrives after the
		// activity is gone.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
		controller.get().getSupportFragmentManager().executePendingTransactions();
		controller.destroy();
		ShopServerRule.waitFor(() -> "获取服务器数据失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static FragmentHome home(MainActivity main) {
		return (FragmentHome) current(main);
	}

	/**
	 * Returns whatever fragment sits in main_content, or null if none is attached.
	 */
	private static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/** The next started activity, which must be of the given class. */
	private static Intent next(ShadowActivity shadow, Class<?> screen) {
		// If nothing was started, getComponent on null fails with a NullPointerException rather
		// than an assertion.
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
