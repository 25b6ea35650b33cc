/*
 * Follows a nickname change from MainActivity's personal centre tab through the account-info and
 * nickname screens. It checks the server's user record, the result handed back and both screens'
 * text, then opens the common-questions screen. Activities are built from the intents the previous
 * screen recorded, and the result is passed back by hand with receiveResult, because activities
 * built separately are not linked.
 */
package com.brilevio.weistore.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brilevio.weistore.ShopServerRule;
import com.brilevio.weistore.activity.MainActivity;
import com.lanrilio.weimall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import shopserver.Json;

/** J6: account info and a new nickname from the personal centre; the common questions. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoJobTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void newNicknameReachesTheServerAndTheScreensAndQuestionsShow() {
		ShopServerRule.loginAs("1", "13800000001");
		// The controller is kept so that MainActivity can be paused and resumed later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.rb_personal_center).performClick();
		// The username view exists only once the personal centre tab is shown, so the null check
		// comes first; user 1 starts as 小明.
		ShopServerRule.waitFor(() -> main.findViewById(R.id.tv_username) != null && "小明".equals(text(main, R.id.tv_username)));

		main.findViewById(R.id.ll_my_accountinfo).performClick();
		ChangeAccountInfoActivity info = Robolectric.buildActivity(ChangeAccountInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		info.findViewById(R.id.re_changenickname).performClick();
		// The nickname screen is started for a result, and the recorded request is kept so its
		// intent can go back with the result.
		ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		ChangeNickNameActivity nick = Robolectric.buildActivity(ChangeNickNameActivity.class, asked.intent).setup().get();
		((TextView) nick.findViewById(R.id.tv_nick_name)).setText("明明");
		nick.findViewById(R.id.tv_change).performClick();
		// The nickname screen finishes once the server has taken the change; the server's uname
		// then reads 明明 and the result code is 1.
		ShopServerRule.waitFor(nick::isFinishing);
		assertEquals("明明", Json.str(server.server().store().user("1"), "uname"));
		assertEquals(1, shadowOf(nick).getResultCode());

		// Robolectric does not route results between activities built separately, so the nickname
		// screen's code and intent are handed to the info screen directly.
		shadowOf(info).receiveResult(asked.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
		assertEquals("明明", text(info, R.id.nickname));
		info.finish();
		// After the info screen finishes, MainActivity is taken through onPause and onResume, as
		// returning to it would, before the new name is awaited there.
		controller.pause().resume();
		ShopServerRule.waitFor(() -> "明明".equals(text(main, R.id.tv_username)));

		main.findViewById(R.id.ll_problem).performClick();
		Intent problems = shadowOf(main).getNextStartedActivity();
		ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, problems).setup().get();
		// The first title stays empty until the questions arrive; the three titles are then
		// checked in order.
		ShopServerRule.waitFor(() -> text(problem, R.id.tv_problen_title1).length() > 0);
		assertEquals("如何申请退款？", text(problem, R.id.tv_problen_title1));
		assertEquals("拼团失败怎么办？", text(problem, R.id.tv_problen_title2));
		assertEquals("积分有什么用？", text(problem, R.id.tv_problen_title3));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
