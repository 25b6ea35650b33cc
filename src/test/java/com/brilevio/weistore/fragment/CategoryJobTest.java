/*
 * Drives MainActivity to the category tab and follows each way out of it against the server run by
 * ShopServerRule. A tree group and a cell of a tree row both start Category_allMallActivity, whose
 * tabs and goods grid are then checked, and a brand cell starts BrandsListActivity. Robolectric
 * only records a start, so each Intent is taken through next, which also checks its target, and
 * the screen is then built from it. Further tests check that the tree comes back whole after the
 * back stack returns to it, and that a failed load still shows its toast once the activity is
 * destroyed.
 */
package com.brilevio.weistore.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.BrandsListActivity;
import com.brilevio.weistore.activity.Category_allMallActivity;
import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.bean.CatecoryBean;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.view.HorizontalListView;
import com.lanrilio.weimall.R;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * J9: the category tree (FramentCategory, from the home entry) → the category goods grid with its
 * tabs (Category_allMallActivity, with one category "typedata") and a brand's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void treeLeadsToTheGoodsOfACategoryAndOfABrand() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		ShopServerRule.waitFor(() -> main.findViewById(R.id.index_category_btn) != null);
		main.findViewById(R.id.index_category_btn).performClick();
		ShopServerRule.waitFor(() -> main.findViewById(R.id.cate_listView) != null
				&& ((ListView) main.findViewById(R.id.cate_listView)).getAdapter() != null);
		// Five top categories are expected in the left list. The tree below belongs to the one
		// shown first.
		assertEquals(5, ((ListView) main.findViewById(R.id.cate_listView)).getAdapter().getCount());

		// 玉石 is shown: its groups 和田玉 and 翡翠; the group 和田玉 opens the grid on all its goods.
		ExpandableListView tree = (ExpandableListView) main.findViewById(R.id.exlistview);
		assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
		// A flat position counts expanded children too, so the packed position of group 0 is
		// converted before the tap. The tap reaches the group click listener with a null view.
		tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		// The Intent is only recorded, so the grid screen is built from it on the next lines to
		// see what it loads.
		Intent group = next(shadow, Category_allMallActivity.class);
		assertEquals("和田玉", ((CatecoryBean) group.getSerializableExtra("typedata")).getName());
		Category_allMallActivity grid = Robolectric.buildActivity(Category_allMallActivity.class, group).setup().get();
		HorizontalListView tabs = (HorizontalListView) grid.findViewById(R.id.toplist);
		GridView goods = (GridView) grid.findViewById(R.id.cate_gridview);
		// The adapter exists from setup but is empty until the server answers, so the wait is on a
		// count above zero rather than on the adapter.
		ShopServerRule.waitFor(() -> goods.getAdapter().getCount() > 0);
		// There are three tabs, and tab 2 is 挂件. The grid starts on all goods of 和田玉, which is two
		// items. Tapping tab 2 narrows it to one.
		assertEquals(3, tabs.getAdapter().getCount());
		assertEquals("挂件", ((CatecoryBean) tabs.getAdapter().getItem(2)).getName());
		// Goods 1 (手镯) and 3 (挂件).
		assertEquals(2, goods.getAdapter().getCount());
		// Position and id are both 2. The grid only drops from 2 to 1 once the answer for that tab
		// arrives, hence the wait before reading item 0.
		tabs.performItemClick(null, 2, 2);
		ShopServerRule.waitFor(() -> goods.getAdapter().getCount() == 1);
		assertEquals("碧玉挂件", ((Map<?, ?>) goods.getAdapter().getItem(0)).get("goods_name"));

		// A cell of the 翡翠 grid: 戒指 has no goods, and only its tab is loaded.
		GridView cells = (GridView) tree.getExpandableListAdapter().getChildView(1, 0, true, null, tree).findViewById(R.id.rightgrid);
		cells.performItemClick(null, 0, 0);
		Intent cell = next(shadow, Category_allMallActivity.class);
		// The cell passes its own position as "index", here 0.
		assertEquals(0, cell.getIntExtra("index", -1));
		Category_allMallActivity empty = Robolectric.buildActivity(Category_allMallActivity.class, cell).setup().get();
		// nonetext turning visible shows that the empty answer has been handled. Only after that
		// is the grid count of 0 meaningful.
		ShopServerRule.waitFor(() -> empty.findViewById(R.id.nonetext).getVisibility() == View.VISIBLE);
		assertEquals(0, ((GridView) empty.findViewById(R.id.cate_gridview)).getAdapter().getCount());

		// The brand 玉缘坊: its goods 1 and 3.
		GridView brands = (GridView) main.findViewById(R.id.brandgridview);
		// The brand grid sits on the main screen's category tab, not on the grid activity built
		// above.
		brands.performItemClick(null, 0, 0);
		Intent brand = next(shadow, BrandsListActivity.class);
		assertEquals("1", brand.getStringExtra("pid"));
		BrandsListActivity list = Robolectric.buildActivity(BrandsListActivity.class, brand).setup().get();
		GridView brandGoods = (GridView) list.findViewById(R.id.pinpaigridlist);
		ShopServerRule.waitFor(() -> brandGoods.getAdapter() != null);
		assertEquals("玉缘坊", ((TextView) list.findViewById(R.id.pp_name)).getText().toString());
		assertEquals(2, brandGoods.getAdapter().getCount());
		// The brand's goods are 1 and 3 in that order, so position 1 must start the detail with
		// GID "3".
		brandGoods.performItemClick(null, 1, 1);
		assertEquals("3", shadowOf(list).getNextStartedActivity().getStringExtra("GID"));
		// The brand panel of the category tab must still be shown after all the taps on other
		// screens.
		assertTrue(main.findViewById(R.id.pinpai).isShown());
	}

	@Test
	public void theTreeShownAgainListsEachCategoryOnceFromTheFirst() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShopServerRule.waitFor(() -> main.findViewById(R.id.index_category_btn) != null);
		main.findViewById(R.id.index_category_btn).performClick();
		ShopServerRule.waitFor(() -> left(main) != null && left(main).getAdapter() != null);
		// Tapping the third top category moves the tree off the first one before the tab is left.
		left(main).performItemClick(null, 2, 2);
		main.findViewById(R.id.rb_home).performClick();
		// Switching to home removes the category fragment. A null list is the sign that the switch
		// has been done.
		ShopServerRule.waitFor(() -> left(main) == null);
		// Back to the tree on the back stack, as the cart's back link does.
		main.onBackPressed();
		ShopServerRule.waitFor(() -> left(main) != null && left(main).getAdapter() != null);
		// The list holds 5 again, not 10, and group 0 opens 和田玉 again. So coming back rebuilds
		// from the first category instead of keeping the one tapped or appending.
		assertEquals(5, left(main).getAdapter().getCount());
		ExpandableListView tree = (ExpandableListView) main.findViewById(R.id.exlistview);
		tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		assertEquals("和田玉", ((CatecoryBean) next(shadowOf(main), Category_allMallActivity.class).getSerializableExtra("typedata")).getName());
	}

	@Test
	public void aFailureArrivingAfterTheScreenIsGoneIsTold() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ShopServerRule.waitFor(() -> main.findViewById(R.id.index_category_btn) != null);
		// Nothing answers on port 1 of the local host, so the category request fails.
		Path.categoryAddress = "http://127.0.0.1:1/app/app.php?verify=test&op=acatall";
		main.findViewById(R.id.index_category_btn).performClick();
		// Running pending transactions attaches the category fragment and sends its request before
		// the activity is torn down.
		main.getSupportFragmentManager().executePendingTransactions();
		// The activity goes all the way through destroy while the failing request is still under
		// way. The toast must come anyway.
		controller.pause().stop().destroy();
		ShopServerRule.waitFor(() -> "获取服务器数据失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Returns null whenever the category fragment's views are not attached.
	 */
	private static ListView left(MainActivity main) {
		return (ListView) main.findViewById(R.id.cate_listView);
	}

	/**
	 * Fails with an assertion on a wrong target. If nothing was started, it fails with a
	 * NullPointerException from getComponent instead.
	 */
	private static Intent next(ShadowActivity shadow, Class<?> screen) {
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
