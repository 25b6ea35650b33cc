/*
 * Opens three category screens through the Intent their entry on MainActivity produces, then
 * checks tabs, cells and clicks. The boutique and group-buy screens page fragments in a ViewPager,
 * and shown finds a page's fragment by the tag FragmentPagerAdapter gives it and waits until the
 * wanted view is visible and, for lists, has an adapter. Empty and failing branches are reached by
 * changing shared state: removing a goods from the server store, or pointing the static Path
 * addresses at an unreachable port or a file that is not JSON. Both group-buy screens are also
 * checked to send the search box text on to SearchListActivity.
 */
package com.brilevio.weistore.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.activity.SearchListActivity;
import com.brilevio.weistore.bean.CatecoryBean;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.view.HorizontalListView;
import com.lanrilio.weimall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * J10: boutique goods by category (HomeBoutiqueViewActivity), group-buy goods by category
 * (HomeJigsawViewActivity) and the group-buy "more" page (HomePinTuanMoreActivity), each started
 * from its home entry.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsByCategoryJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void boutiqueTabsShowEachCategorysGoods() {
		// 数码 (category 4) loses its only goods.
		Store store = server.server().store();
		// Edits the store under its own lock, as every store edit in these tests does, since the
		// server answers requests from it while the activity runs.
		synchronized (store) {
			// Goods 10 is the only goods of 数码, so page 4 ends up with nothing to show.
			store.list("goods").remove(store.goods("10"));
		}
		HomeBoutiqueViewActivity boutique = Robolectric.buildActivity(HomeBoutiqueViewActivity.class, fromHome(R.id.index_boutique_btn))
				.setup().get();
		ViewPager pager = (ViewPager) boutique.findViewById(R.id.vp_manage_index);
		ShopServerRule.waitFor(() -> pager.getAdapter() != null);
		// Six pages, with 数码 at index 4.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("数码", pager.getAdapter().getPageTitle(4));
		AdapterView<?> all = shown(boutique, 0, R.id.show_shop_all_gridview);
		// Goods 7 is sold out: its cell does not open.
		assertEquals(11, all.getAdapter().getCount());
		// Position 6 is goods 7, which is sold out; only the click at 0 starts a detail, so the
		// second getNextStartedActivity returns null.
		all.performItemClick(null, 6, 6);
		all.performItemClick(null, 0, 0);
		Intent detail = shadowOf(boutique).getNextStartedActivity();
		assertEquals("1", detail.getStringExtra("GID"));
		assertEquals(null, shadowOf(boutique).getNextStartedActivity());
		// Only the wait matters here: the empty view of the 数码 page must become visible.
		shown(boutique, 4, R.id.com_null_exhibition);

		search(boutique);

		// Without the server, the screen says so.
		Path.categoryAddress = "http://127.0.0.1:1/app/app.php?verify=test";
		// Built without an Intent; only the failed load is checked.
		Robolectric.buildActivity(HomeBoutiqueViewActivity.class).setup();
		ShopServerRule.waitFor(() -> "获取服务器数据失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void jigsawTabsListGroupBuyGoods() {
		HomeJigsawViewActivity jigsaw = Robolectric.buildActivity(HomeJigsawViewActivity.class, fromHome(R.id.index_jigsaw_btn))
				.setup().get();
		// Group-buy goods 1, 3, 4, 7, 8, 12; none in 数码.
		AdapterView<?> all = shown(jigsaw, 0, R.id.show_shop_all_listview);
		// The six group-buy goods in id order are 1, 3, 4, 7, 8 and 12, so position 2 is goods 4.
		assertEquals(6, all.getAdapter().getCount());
		all.performItemClick(null, 2, 2);
		Intent detail = shadowOf(jigsaw).getNextStartedActivity();
		assertEquals(DianPuPinTuanXiangQing.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("GID"));
		assertEquals(1, detail.getIntExtra("mark", 0));
		// No group-buy goods are in 数码, so page 4 shows its empty view.
		shown(jigsaw, 4, R.id.com_null_exhibition);

		search(jigsaw);
	}

	@Test
	public void moreTabsComeFromTheCategoriesAndDrillDown() {
		HomePinTuanMoreActivity more = Robolectric.buildActivity(HomePinTuanMoreActivity.class, fromHome(R.id.pintuan_more))
				.setup().get();
		HorizontalListView tabs = (HorizontalListView) more.findViewById(R.id.pintuantoplist);
		ListView list = (ListView) more.findViewById(R.id.pintuanmore_listview);
		ShopServerRule.waitFor(() -> list.getAdapter() != null);
		// Six tabs, 全部 first.
		assertEquals(6, tabs.getAdapter().getCount());
		assertEquals("全部", ((CatecoryBean) tabs.getAdapter().getItem(0)).getName());
		assertEquals(6, list.getAdapter().getCount());
		// A reply that is not JSON (here an image) takes the rows away with the data they stood for.
		String base = Path.BASE_SERVER;
		Path.BASE_SERVER = server.server().baseUrl() + "images/none.png?verify=test";
		tabs.performItemClick(null, 0, 0);
		ShopServerRule.waitFor(() -> more.findViewById(R.id.pintuan_null_).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		Path.BASE_SERVER = base;

		// 玉石: its subcategories become the tabs, with its group-buy goods 1 and 3.
		tabs.performItemClick(null, 1, 1);
		ShopServerRule.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("和田玉", ((CatecoryBean) tabs.getAdapter().getItem(1)).getName());
		// 翡翠 has no group-buy goods.
		tabs.performItemClick(null, 2, 2);
		ShopServerRule.waitFor(() -> more.findViewById(R.id.pintuan_null_).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	/** The Intent that the home entry starts. */
	private static Intent fromHome(int entry) {
		// A fresh MainActivity; the category pager being shown is taken as the sign that the home
		// page has loaded before the entry is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShopServerRule.waitFor(() -> main.findViewById(R.id.category_viewpager).isShown());
		main.findViewById(entry).performClick();
		// Returns the Intent without running it, so the caller builds the screen from it.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The view of the page's fragment, once shown (an AdapterView once it has an adapter). */
	private static AdapterView<?> shown(FragmentActivity screen, int page, int id) {
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each
		// page's fragment.
		String tag = "android:switcher:" + R.id.vp_manage_index + ":" + page;
		ShopServerRule.waitFor(() -> {
			Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
			// The fragment or its view may not exist yet, so both are allowed to be null while
			// waiting.
			View v = f == null || f.getView() == null ? null : f.getView().findViewById(id);
			// A view that is not an AdapterView only has to be visible.
			return v != null && v.getVisibility() == View.VISIBLE
					&& (!(v instanceof AdapterView) || ((AdapterView<?>) v).getAdapter() != null);
		});
		View v = screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
		// Returns null for views such as the empty view, and callers then ignore the result.
		return v instanceof AdapterView ? (AdapterView<?>) v : null;
	}

	/** The search icon (an @OnClick handler) leads to the search. */
	private static void search(FragmentActivity screen) {
		((EditText) screen.findViewById(R.id.h_et_search)).setText("茶");
		// The click must pass the box text on as the "key" extra.
		screen.findViewById(R.id.h_iv_search).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(SearchListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("茶", intent.getStringExtra("key"));
	}
}
