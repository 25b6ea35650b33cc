// Stand-in for the shop's server, which can't be had here: sign-in and account calls (op=user, op=ucenter).
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonObject;

final class AccountCalls {

	private static final Random RANDOM = new Random();

	private AccountCalls() {
	}

	static void register(Router r) {
		r.on("user/get_code", AccountCalls::getCode);
		r.on("user/login_act", AccountCalls::login);
		r.on("user/weixin_reg", AccountCalls::weixinReg);
		r.on("ucenter/default", AccountCalls::account);
		r.on("ucenter/registration", AccountCalls::signIn);
		r.on("ucenter/update_username", AccountCalls::nickname);
		r.on("ucenter/fenxiao", AccountCalls::fenxiao);
		r.on("ucenter/suggestion", AccountCalls::questions);
	}

	/** user_name=phone: "sends" a fresh code (to the log). {"error":"1"|"0","content":msg} */
	static Object getCode(Req r) {
		String phone = r.p("user_name");
		if (!phone.matches("1\\d{10}")) {
			return Json.obj("error", "0", "content", "手机号码格式不正确");
		}
		String code = String.valueOf(1000 + RANDOM.nextInt(9000));
		r.store.codes.put(phone, code);
		ShopServer.log("SMS code for " + phone + ": " + code);
		return Json.obj("error", "1", "content", "验证码已发送");
	}

	/**
	 * Phone login: username (or mobile) and code; a new phone becomes a new user.
	 * Bind variant (user_id given, from a WeChat sign-in): gives that user the phone, and the user
	 * whose phone is telephone becomes the referrer. {"error":"1","content":msg,"user_id":id} or
	 * {"error":"0","content":msg}.
	 */
	static Object login(Req r) {
		String phone = r.p("mobile").isEmpty() ? r.p("username") : r.p("mobile");
		String sent = r.store.codes.get(phone);
		if (sent == null || !sent.equals(r.p("code"))) {
			return Json.obj("error", "0", "content", "验证码错误");
		}
		JsonObject holder = r.store.find("users", "mobile_phone", phone);
		JsonObject user;
		if (!r.uid().isEmpty()) {
			user = r.user();
			if (user == null) {
				return Json.obj("error", "0", "content", "用户不存在");
			} else if (holder != null && holder != user) {
				return Json.obj("error", "0", "content", "该手机号已绑定其他账号");
			}
			user.addProperty("mobile_phone", phone);
			JsonObject referrer = r.p("telephone").isEmpty() ? null
					: r.store.find("users", "mobile_phone", r.p("telephone"));
			if (referrer != null && referrer != user && Json.num(user, "parent_id") == 0) {
				user.add("parent_id", referrer.get("user_id"));
			}
		} else {
			user = holder != null ? holder : newUser(r.store, phone);
		}
		r.store.codes.remove(phone);
		return Json.obj("error", "1", "content", r.uid().isEmpty() ? "登录成功" : "绑定成功",
				"user_id", Json.str(user, "user_id"));
	}

	/**
	 * WeChat sign-in: finds the user by unionid or makes one from the profile sent.
	 * {"error":"1","user_id","mobile_phone" ("" until a phone is bound),"username","headimgurl"}
	 */
	static Object weixinReg(Req r) {
		String unionid = r.p("unionid");
		if (unionid.isEmpty()) {
			return Json.obj("error", "0", "content", "授权信息不完整");
		}
		JsonObject user = r.store.find("users", "unionid", unionid);
		if (user == null) {
			user = newUser(r.store, "");
			user.addProperty("unionid", unionid);
			user.addProperty("openid", r.p("openid"));
			user.addProperty("uname", r.p("nickname"));
			user.addProperty("headimgurl", r.p("headimgurl"));
		}
		return Json.obj("error", "1", "user_id", Json.str(user, "user_id"),
				"mobile_phone", Json.str(user, "mobile_phone"), "username", Json.str(user, "mobile_phone"),
				"headimgurl", r.abs(Json.str(user, "headimgurl")));
	}

	static JsonObject newUser(Store store, String phone) {
		return store.add("users", Json.obj("user_id", store.nextId("users", "user_id"), "mobile_phone", phone,
				"uname", "", "headimgurl", "", "sex", 0, "surplus", "0.00", "integral", 0, "commission", "0.00",
				"parent_id", 0, "unionid", "", "openid", "", "suppliers_id", 0, "is_check", 0,
				"reg_time", Store.now()));
	}

	/**
	 * Personal centre header: order counts by stage, store state and the user's info.
	 * {"error":1,"content":{...}} or {"error":0,"content":"登录已失效"} for an unknown user.
	 */
	static Object account(Req r) {
		JsonObject user = r.user();
		if (user == null) {
			return Json.obj("error", 0, "content", "登录已失效");
		}
		int[] counts = new int[5];
		for (JsonObject o : r.store.all("orders", "user_id", r.uid())) {
			counts[Rows.orderStage(o)]++;
		}
		JsonObject info = Json.obj("headimgurl", r.abs(Json.str(user, "headimgurl")), "uname", Json.str(user, "uname"),
				"user_name", Json.str(user, "mobile_phone"), "surplus", Json.str(user, "surplus"),
				"integral", Json.str(user, "integral"));
		return Json.obj("error", 1, "content", Json.obj("daifukuan", "" + counts[Rows.UNPAID],
				"daifahuo", "" + counts[Rows.UNSHIPPED], "daishouhuo", "" + counts[Rows.SHIPPED],
				"daipingjia", "" + counts[Rows.UNCOMMENTED], "is_check", Json.str(user, "is_check"),
				"suppliers_id", Json.str(user, "suppliers_id"), "info", info));
	}

	/**
	 * Daily sign-in: once a day adds settings.sign_points to the user's points.
	 * {"error":1,"content":msg} done, {"error":2,"content":msg} already today, {"error":0} unknown user.
	 */
	static Object signIn(Req r) {
		JsonObject user = r.user();
		if (user == null) {
			return Json.obj("error", 0, "content", "请先登录");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (today.equals(Json.str(user, "sign_date"))) {
			return Json.obj("error", 2, "content", "今天已签到，明天再来吧");
		}
		long points = Json.num(r.store.settings(), "sign_points");
		user.addProperty("sign_date", today);
		user.addProperty("integral", Json.num(user, "integral") + points);
		return Json.obj("error", 1, "content", "签到成功，获得" + points + "积分");
	}

	/** New nickname uname for user_id: {"error":0} done, {"error":1} refused (unknown user, empty name). */
	static Object nickname(Req r) {
		JsonObject user = r.user();
		if (user == null || r.p("uname").isEmpty()) {
			return Json.obj("error", 1);
		}
		user.addProperty("uname", r.p("uname"));
		return Json.obj("error", 0);
	}

	/**
	 * Distribution summary: how many users the user referred, on levels 1-3 (by parent_id), and the
	 * commission. {"error":"1","level1_nums","level2_nums","level3_nums","checkedAmount"}, or
	 * {"error":"0"} for an unknown user.
	 */
	static Object fenxiao(Req r) {
		JsonObject user = r.user();
		if (user == null) {
			return Json.obj("error", "0", "content", "用户不存在");
		}
		JsonObject out = Json.obj("error", "1");
		List<JsonObject> level = Collections.singletonList(user);
		for (int n = 1; n <= 3; n++) {
			List<JsonObject> next = new ArrayList<JsonObject>();
			for (JsonObject parent : level) {
				next.addAll(r.store.all("users", "parent_id", Json.str(parent, "user_id")));
			}
			out.addProperty("level" + n + "_nums", String.valueOf(next.size()));
			level = next;
		}
		out.addProperty("checkedAmount", Json.money(Json.dec(user, "commission")));
		return out;
	}

	/** Common questions: {"list":[{"article_id","title"}]} from the articles. */
	static Object questions(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : r.store.all("articles", null, null)) {
			list.add(Json.obj("article_id", Json.str(a, "article_id"), "title", Json.str(a, "title")));
		}
		return Json.obj("list", Json.arr(list));
	}
}
