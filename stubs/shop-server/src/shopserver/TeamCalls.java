// Stand-in for the shop's server, which can't be had here: group buying, its teams and the square's posts
// (op=square, op=share, op=goods_properties, op=ucenter&act=team_list|create_square).
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A team (list "teams"): team_sign, goods_id, its leader user_id, team_num people needed, members
 * (user ids, in joining order: a payer joins when the order is paid), start and end (epoch seconds).
 * Its state follows from them: full is a success, past its end unfilled a failure, else open.
 */
final class TeamCalls {

	/** States of a team, as the group detail numbers them. */
	static final int OPEN = 1, SUCCESS = 2, FAILED = 3;
	/** composite_status of the user's team list: in progress, succeeded, failed ("" all). */
	private static final String LIST_OPEN = "100", LIST_SUCCESS = "120", LIST_FAILED = "999";
	private static final int PAGE_SIZE = 10;

	private TeamCalls() {
	}

	static void register(Router r) {
		r.on("square/*", TeamCalls::square);
		r.on("share/*", TeamCalls::detail);
		r.on("goods_properties/*", TeamCalls::properties);
		r.on("ucenter/team_list", TeamCalls::myTeams);
		r.on("ucenter/create_square", TeamCalls::publish);
	}

	static int state(JsonObject team) {
		if (team.getAsJsonArray("members").size() >= Json.num(team, "team_num")) {
			return SUCCESS;
		}
		return Store.now() >= Json.num(team, "end") ? FAILED : OPEN;
	}

	/**
	 * The square's posts, newest first, keywords (in the post or the goods' name), type (0 all, 1
	 * open teams, 2 teams that succeeded): {"error":0,"content":[{uname, headimgurl, goods_id, team_id,
	 * goods_name, team_price, goods_thumb, goods_img, little_img, buy_nums (people the team needs),
	 * need (still missing), square, add_time, gallery:[{thumb_url (relative)}]}]}.
	 */
	static Object square(Req r) {
		List<JsonObject> posts = r.store.all("squares", null, null);
		posts.sort(Comparator.comparingLong((JsonObject p) -> Json.num(p, "add_time")).reversed());
		JsonArray content = new JsonArray();
		for (JsonObject p : posts) {
			JsonObject team = r.store.find("teams", "team_sign", Json.str(p, "team_sign"));
			JsonObject g = team == null ? null : r.store.goods(Json.str(team, "goods_id"));
			String key = r.p("keywords"), type = r.p("type");
			if (g == null || !(Json.str(p, "square").contains(key) || Json.str(g, "goods_name").contains(key))
					|| !(type.isEmpty() || type.equals("0") || type.equals(String.valueOf(state(team))))) {
				continue;
			}
			JsonObject user = r.store.user(Json.str(p, "user_id"));
			JsonArray gallery = new JsonArray();
			for (JsonElement img : p.getAsJsonArray("gallery")) {
				gallery.add(Json.obj("thumb_url", img.getAsString()));
			}
			String img = r.abs(Json.str(g, "goods_img"));
			content.add(Json.obj("uname", name(user), "headimgurl", r.abs(Json.str(user, "headimgurl")), "goods_id",
					Json.str(g, "goods_id"), "team_id", Json.str(team, "team_sign"), "goods_name",
					Json.str(g, "goods_name"), "team_price", Json.str(g, "team_price"), "goods_thumb", img, "goods_img",
					img, "little_img", img, "buy_nums", Json.str(team, "team_num"), "need", String.valueOf(missing(team)),
					"square", Json.str(p, "square"), "add_time", Rows.date(Json.num(p, "add_time"), "yyyy-MM-dd HH:mm"),
					"gallery", gallery));
		}
		return Json.obj("error", 0, "content", content);
	}

	/**
	 * The user's group-buy orders (paid, not cancelled), newest first, by their team's state
	 * (composite_status "" all, 100 open, 120 succeeded, 999 failed), page: {"error":0,"content":
	 * [{team_sign, order_id, team_status (words), team_num, square ("1": may be published: open and
	 * not published yet), goods_list:[{goods_name, goods_thumb, goods_price}]}]} or {"error":1,"content"}.
	 */
	static Object myTeams(Req r) {
		String wanted = r.p("composite_status");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : teamOrders(r)) {
			JsonObject team = r.store.find("teams", "team_sign", Json.str(o, "team_sign"));
			int state = team == null ? FAILED : state(team);
			if (!wanted.isEmpty() && !wanted.equals(state == OPEN ? LIST_OPEN : state == SUCCESS ? LIST_SUCCESS
					: LIST_FAILED)) {
				continue;
			}
			JsonArray lines = new JsonArray();
			for (JsonObject line : Json.objects(o.getAsJsonArray("goods"))) {
				JsonObject g = r.store.goods(Json.str(line, "goods_id"));
				lines.add(Json.obj("goods_name", Json.str(g, "goods_name"), "goods_thumb", r.abs(Json.str(g, "goods_img")),
						"goods_price", Json.str(line, "goods_price")));
			}
			rows.add(Json.obj("team_sign", Json.str(o, "team_sign"), "order_id", Json.str(o, "order_id"),
					"team_status", state == OPEN ? "拼团中" : state == SUCCESS ? "拼团成功" : "拼团失败", "team_num",
					Json.str(team, "team_num"), "square", state == OPEN && posted(r, o) == null ? "1" : "0",
					"goods_list", lines));
		}
		int from = (Math.max(1, r.num("page", 1)) - 1) * PAGE_SIZE;
		List<JsonObject> page = rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()));
		return page.isEmpty() ? Json.obj("error", 1, "content", "暂无拼团") : Json.obj("error", 0, "content", Json.arr(page));
	}

	private static List<JsonObject> teamOrders(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : r.store.all("orders", "user_id", r.uid())) {
			if (Json.str(o, "extension_code").equals("team_goods") && Json.num(o, "pay_status") == 2
					&& Json.num(o, "order_status") != 2) {
				out.add(o);
			}
		}
		out.sort(Comparator.comparingLong((JsonObject o) -> Json.num(o, "add_time")).reversed());
		return out;
	}

	/** The user's post of the order's team, or null. */
	private static JsonObject posted(Req r, JsonObject o) {
		for (JsonObject p : r.store.all("squares", "team_sign", Json.str(o, "team_sign"))) {
			if (Json.str(p, "user_id").equals(r.uid())) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Publishes the team of the user's order to the square: user_id, order_id, square (the text).
	 * {"error":0,"content"} or {"error":1,"content"} (not the user's open team, already published, no text).
	 */
	static Object publish(Req r) {
		JsonObject o = null;
		for (JsonObject x : teamOrders(r)) {
			o = Json.str(x, "order_id").equals(r.p("order_id")) ? x : o;
		}
		JsonObject team = o == null ? null : r.store.find("teams", "team_sign", Json.str(o, "team_sign"));
		String err = team == null || state(team) != OPEN ? "该团不能发布" : posted(r, o) != null ? "该团已发布"
				: r.p("square").isEmpty() ? "请输入发布内容" : null;
		if (err != null) {
			return Json.obj("error", 1, "content", err);
		}
		JsonArray gallery = new JsonArray();
		JsonObject g = r.store.goods(Json.str(team, "goods_id"));
		gallery.add(Json.str(g, "goods_img"));
		r.store.add("squares", Json.obj("id", r.store.nextId("squares", "id"), "team_sign", Json.str(team, "team_sign"),
				"user_id", r.user().get("user_id"), "square", r.p("square"), "add_time", Store.now(), "gallery", gallery));
		return Json.obj("error", 0, "content", "发布成功");
	}

	/**
	 * The team as the viewer (user_id) sees it, team_sign: {"error":0, share_title, share_link, d_num
	 * (still missing), team_num, team_mem:[{headimgurl, uname, date}] (leader first), goods_list:
	 * [{goods_id, goods_name, goods_price, goods_attr, goods_thumb (relative)}], order (the viewer's
	 * order in it: {team_status, team_first, team_sign}, or false), team_info {team_status, team_first,
	 * team_sign}, is_team (1: the viewer may join), is_teammen (1: a member), stores_info, rands_goods
	 * (other group-buy goods), team_start, team_suc_time (days it runs), systime} or {"error":1,"content"}.
	 */
	static Object detail(Req r) {
		JsonObject team = r.store.find("teams", "team_sign", r.p("team_sign"));
		JsonObject g = team == null ? null : r.store.goods(Json.str(team, "goods_id"));
		if (g == null) {
			return Json.obj("error", 1, "content", "该团不存在");
		}
		String sign = Json.str(team, "team_sign");
		int state = state(team);
		boolean member = CartCalls.has(team.getAsJsonArray("members"), r.uid());
		String first = Json.str(team, "user_id").equals(r.uid()) ? "1" : "0";
		JsonArray mem = new JsonArray();
		String attr = "";
		for (JsonElement id : team.getAsJsonArray("members")) {
			JsonObject user = r.store.user(id.getAsString());
			JsonObject o = order(r.store, sign, id.getAsString());
			attr = attr.isEmpty() && o != null ? Json.str(o.getAsJsonArray("goods").get(0).getAsJsonObject(), "goods_attr")
					: attr;
			long at = o == null ? Json.num(team, "start") : Json.num(o, Json.num(o, "pay_time") > 0 ? "pay_time" : "add_time");
			mem.add(Json.obj("headimgurl", r.abs(Json.str(user, "headimgurl")), "uname", name(user), "date",
					Rows.date(at, "MM-dd HH:mm")));
		}
		JsonArray rands = new JsonArray();
		for (JsonObject x : Rows.flagged(r.store, "is_team")) {
			if (x != g && rands.size() < 4) {
				rands.add(Rows.goods(r, x));
			}
		}
		JsonObject info = Json.obj("team_status", String.valueOf(state), "team_first", first, "team_sign", sign);
		JsonObject store = r.store.find("stores", "suppliers_id", Json.str(g, "suppliers_id"));
		long days = Math.max(1, Math.round((Json.num(team, "end") - Json.num(team, "start")) / 86400.0));
		int missing = missing(team);
		return Json.obj("error", 0, "share_title", "我参加了" + Json.str(g, "goods_name") + "拼团，还差" + missing + "人，快来参团吧",
				"share_link", r.abs("team.php?team_sign=" + sign), "d_num", missing, "team_num",
				Json.str(team, "team_num"), "team_mem", mem, "goods_list", Json.arr(Collections.singletonList(
						Json.obj("goods_id", Json.str(g, "goods_id"), "goods_name", Json.str(g, "goods_name"),
								"goods_price", Json.str(g, "team_price"), "goods_attr", attr, "goods_thumb",
								Json.str(g, "goods_img")))),
				"order", member && order(r.store, sign, r.uid()) != null ? info : false, "team_info", info, "is_team",
				!member && state == OPEN ? 1 : 0, "is_teammen", member ? 1 : 0, "stores_info",
				store == null ? "null" : StoreCalls.info(r, store), "rands_goods", rands, "team_start",
				Json.str(team, "start"), "team_suc_time", String.valueOf(days), "systime", Store.now());
	}

	/** The member's paid order in the team, or null. */
	private static JsonObject order(Store store, String sign, String uid) {
		for (JsonObject o : store.all("orders", "team_sign", sign)) {
			if (Json.str(o, "user_id").equals(uid) && Json.num(o, "pay_status") == 2) {
				return o;
			}
		}
		return null;
	}

	private static int missing(JsonObject team) {
		return (int) Math.max(0, Json.num(team, "team_num") - team.getAsJsonArray("members").size());
	}

	/** The user's name, or the phone masked as 138****0001 when there is none. */
	static String name(JsonObject user) {
		String phone = Json.str(user, "mobile_phone");
		return !Json.str(user, "uname").isEmpty() ? Json.str(user, "uname")
				: phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	/** The goods' specs, id: {"content":[{name, attr_type, values:[{id, label}]}]} ([] for none or no goods). */
	static Object properties(Req r) {
		JsonArray content = new JsonArray();
		JsonObject g = r.store.goods(r.p("id"));
		for (JsonObject s : Json.objects(g == null ? null : g.getAsJsonArray("specs"))) {
			JsonArray values = new JsonArray();
			for (JsonObject v : Json.objects(s.getAsJsonArray("values"))) {
				values.add(Json.obj("id", Json.str(v, "id"), "label", Json.str(v, "label")));
			}
			content.add(Json.obj("name", Json.str(s, "name"), "attr_type", Json.str(s, "attr_type"), "values", values));
		}
		return Json.obj("error", 0, "content", content);
	}
}
