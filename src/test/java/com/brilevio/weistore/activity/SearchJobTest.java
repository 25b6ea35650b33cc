/*
 * Exercises SearchListActivity, started with a "key" extra as the home search box starts it.
 * Results arrive from the server asynchronously, so every check first waits on the header text or
 * on the grid's adapter. The first test runs three searches on one activity, so each check sees
 * only the latest reply, and a search that finds nothing is expected to remove the adapter rather
 * than leave an empty one.
 */
package com.brilevio.weistore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.lanrilio.weimall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J8: goods search (SearchListActivity), started the way the home search box starts it. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void keywordsFindGoodsAlsoWithASpace() {
		SearchListActivity search = start("坚果");
		GridView grid = (GridView) search.findViewById(R.id.searchgridlist);
		// The adapter is set only once the reply arrives.
		ShopServerRule.waitFor(() -> grid.getAdapter() != null);
		assertEquals("有关坚果的商品有1种", text(search, R.id.s_toptxt));
		// Goods 4 is the only 坚果 match, so position 0 opens its group-buy detail with GID 4 and
		// mark 1.
		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(DianPuPinTuanXiangQing.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("GID"));
		assertEquals(1, detail.getIntExtra("mark", 0));

		// Again from its own box: both words must match (goods 9, 全棉四件套 / 新疆长绒棉).
		((EditText) search.findViewById(R.id.s_et_search)).setText("棉 新疆");
		// Calls the click handler directly; a null view is enough for it here.
		search.search(null);
		// Waits on the prefix so the header left by the previous search is not read; the full
		// count is asserted next.
		ShopServerRule.waitFor(() -> text(search, R.id.s_toptxt).startsWith("有关棉 新疆"));
		assertEquals("有关棉 新疆的商品有1种", text(search, R.id.s_toptxt));
		// Grid items are maps keyed by the server's field names.
		assertEquals("全棉四件套", ((java.util.Map<?, ?>) grid.getAdapter().getItem(0)).get("goods_name"));

		// Then one that finds nothing: the earlier goods leave the grid.
		((EditText) search.findViewById(R.id.s_et_search)).setText("钻石");
		search.search(null);
		ShopServerRule.waitFor(() -> text(search, R.id.s_toptxt).equals("有关钻石的商品有0种"));
		// A search with no results leaves the adapter null, not empty.
		assertNull(grid.getAdapter());
	}

	@Test
	public void anEmptyResultSaysSo() {
		SearchListActivity search = start("钻石");
		// The header stays empty until the reply, so any text means the search has finished.
		ShopServerRule.waitFor(() -> text(search, R.id.s_toptxt).length() > 0);
		assertEquals("有关钻石的商品有0种", text(search, R.id.s_toptxt));
		assertNull(((GridView) search.findViewById(R.id.searchgridlist)).getAdapter());
	}

	private static SearchListActivity start(String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("key", key);
		return Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
	}

	/**
	 * Reads a TextView of the search screen by its id as a plain string.
	 */
	private static String text(SearchListActivity search, int id) {
		return ((TextView) search.findViewById(id)).getText().toString();
	}
}
