/*
 * Checks the app's first screen and main navigation against the local server: the home tab filled
 * with names the server's store holds, the login that other tabs ask for while logged out, the
 * cart badge fed by the server and refreshed by a broadcast, and the first back press.
 * visibleTexts and collect flatten the window's shown text views into lines, which the first test
 * both polls for stability and prints. current reads the fragment in main_content, which is how
 * each tab's screen is told apart.
 */
package com.brilevio.weistore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.fragment.FragmentHome;
import com.brilevio.weistore.fragment.FragmentPersonalcenter;
import com.brilevio.weistore.fragment.FragmentShare_FuGui;
import com.brilevio.weistore.fragment.FragmentShoppingCar;
import com.brilevio.weistore.login.PhoneLogin;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J1: the app's start (MyApplication, then the launcher MainActivity) against the stand-in server,
 * the bottom tabs, the cart badge and the back key. The README's start command runs this class: the
 * first test prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void startShowsTheHomeTabFilledFromTheServer() {
		// Names the home tab may show: goods_name of the goods rows and name of the category rows.
		Set<String> fromServer = new HashSet<String>();
		for (String list : new String[] { "goods", "categories" }) {
			for (JsonObject row : Json.objects(server.server().store().list(list))) {
				fromServer.add(Json.str(row, list.equals("goods") ? "goods_name" : "name"));
			}
		}
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Filled: a name from the server is shown, and the screen has stopped changing for a while.
		final List<String> last = new ArrayList<String>();
		// same counts consecutive polls with unchanged texts and drops to 0 on any change; 15 such
		// polls, each with at least a 20 ms pause, mean the screen has settled.
		final int[] same = { 0 };
		ShopServerRule.waitFor(() -> {
			List<String> now = visibleTexts(main);
			same[0] = now.equals(last) ? same[0] + 1 : 0;
			last.clear();
			last.addAll(now);
			for (String text : now) {
				// A server name alone is not enough, as later lists may still be changing the
				// screen.
				if (fromServer.contains(text) && same[0] >= 15) {
					return true;
				}
			}
			return false;
		});
		// The printed lines are what the first screen shows when this class is run on its own.
		System.out.println("== First screen: MainActivity, home tab (" + current(main).getClass().getSimpleName() + ") ==");
		for (String text : visibleTexts(main)) {
			System.out.println(text);
		}
		assertTrue(current(main) instanceof FragmentHome);
		// Logged out: the server counts no cart for nobody, so the badge stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.cartnum).getVisibility());
	}

	@Test
	public void tabsOtherThanHomeAskForALoginFirst() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		// Each row pairs a tab button with the mark extra and request code its login request must
		// carry.
		int[][] tabs = { { R.id.rb_spellgroup, 1 }, { R.id.rb_square, 4 }, { R.id.rb_personal_center, 2 } };
		for (int[] tab : tabs) {
			main.findViewById(tab[0]).performClick();
			// Logged out, the tab starts PhoneLogin for a result instead of switching the
			// fragment.
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			assertEquals(PhoneLogin.class.getName(), started.intent.getComponent().getClassName());
			assertEquals(tab[1], started.intent.getIntExtra("mark", 0));
			assertEquals(tab[1], started.requestCode);
		}

		// Clears the login requests queued above, so the null check below sees only starts caused
		// by the logged-in clicks.
		shadow.clearNextStartedActivities();
		// The login happens after the activity was built, so the tabs read the saved user at click
		// time.
		ShopServerRule.loginAs("1", "13800000001");
		// In the order of the tabs: the spell-group button shows FragmentShare_FuGui and the
		// square button shows the shopping-cart fragment.
		Class<?>[] shown = { FragmentShare_FuGui.class, FragmentShoppingCar.class, FragmentPersonalcenter.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i][0]).performClick();
			// Drains the looper once so the work posted by the click runs.
			ShopServerRule.waitFor(() -> true);
			assertTrue(shown[i].isInstance(current(main)));
			assertEquals(null, shadow.getNextStartedActivity());
		}
		main.findViewById(R.id.rb_home).performClick();
		ShopServerRule.waitFor(() -> true);
		assertTrue(current(main) instanceof FragmentHome);
	}

	@Test
	public void cartBadgeComesFromTheServerAndFollowsItsBroadcast() {
		ShopServerRule.loginAs("1", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView badge = (TextView) main.findViewById(R.id.cartnum);
		ShopServerRule.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// The badge total sums goods_number over user 1's cart rows of rec_type 0, leaving other
		// row types, such as the rec_type 5 flow rows, out.
		long pieces = 0;
		for (JsonObject row : server.server().store().all("cart", "user_id", "1")) {
			pieces += Json.num(row, "rec_type") == 0 ? Json.num(row, "goods_number") : 0;
		}
		assertEquals(String.valueOf(pieces), badge.getText().toString());

		// The cart empties elsewhere; the screens that change it broadcast, and the badge follows.
		synchronized (server.server().store()) {
			JsonArray cart = server.server().store().list("cart");
			// Walks backwards so removing a row does not shift the rows still to be checked.
			for (int i = cart.size() - 1; i >= 0; i--) {
				if (Json.str(cart.get(i).getAsJsonObject(), "user_id").equals("1")) {
					cart.remove(i);
				}
			}
		}
		// The action the cart-changing screens send; MainActivity asks the server again and hides
		// the badge at zero.
		main.sendBroadcast(new Intent("com.BroadCastReceiver.changenum"));
		ShopServerRule.waitFor(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void firstBackOnlyWarnsThatASecondOneExits() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The second press within 2 s finishes and ends the process (System.exit), which a test
		// cannot survive: only the first press is driven here.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/** The texts of the shown text views, in layout order; those side by side in one group on one line. */
	static List<String> visibleTexts(MainActivity main) {
		List<String> out = new ArrayList<String>();
		collect(main.getWindow().getDecorView(), out);
		return out;
	}

	/**
	 * A hidden view drops its whole subtree; a view that is not a group adds nothing itself, since
	 * text views are read by their parent group.
	 */
	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) {
			return;
		}
		ViewGroup g = (ViewGroup) v;
		// Visible, non-empty TextView children join with single spaces into the group's line; a
		// row holding "A" and "B" gives "A B".
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++) {
			View child = g.getChildAt(i);
			if (child instanceof TextView && child.getVisibility() == View.VISIBLE && ((TextView) child).length() > 0) {
				line.append(line.length() > 0 ? " " : "").append(((TextView) child).getText());
			}
		}
		// A group's line is added before its children's lines, giving layout order from the top
		// down.
		if (line.length() > 0) {
			out.add(line.toString());
		}
		for (int i = 0; i < g.getChildCount(); i++) {
			collect(g.getChildAt(i), out);
		}
	}
}
