// Stand-in for the shop's server, which can't be had here: cart calls (op=flows, op=flow).
package shopserver;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CartCalls {

	private CartCalls() {
	}

	static void register(Router r) {
		r.on("flows/cart_num", CartCalls::cartNum);
		r.on("flows/add_to_cart", CartCalls::addToCart);
		r.on("flow/add_to_cart", CartCalls::addToCart);
		r.on("flows/cart", CartCalls::list);
		r.on("flows/update_cart", CartCalls::number);
		r.on("flows/check_goods", CartCalls::check);
		r.on("flows/check_all", CartCalls::check);
		r.on("flows/drop_goods", CartCalls::drop);
		r.on("flows/clear", CartCalls::drop);
	}

	/**
	 * The ordinary cart by store, user_id: {"error":0,"goods_list":[{suppliers_id, suppliers_name,
	 * logo, goods_list:[{rec_id, goods_id, goods_name, goods_img, goods_attr (HTML), goods_price,
	 * goods_number, is_checked}]}],"total":{goods_amount, real_goods_count} (of the checked lines)};
	 * {"error":1,"content"} for an empty cart, {"error":0,"content":"用户不存在"} for nobody.
	 */
	static Object list(Req r) {
		if (r.user() == null) {
			return Json.obj("error", 0, "content", "用户不存在");
		}
		Map<String, JsonArray> stores = new LinkedHashMap<String, JsonArray>();
		double amount = 0;
		long count = 0;
		for (JsonObject rec : r.store.all("cart", "user_id", r.uid())) {
			JsonObject g = r.store.goods(Json.str(rec, "goods_id"));
			if (g == null || Json.num(rec, "rec_type") != 0) {
				continue;
			}
			JsonArray spec = rec.getAsJsonArray("spec");
			double unit = price(r.store, g, spec);
			if (Json.flag(rec, "is_checked")) {
				amount += unit * Json.num(rec, "goods_number");
				count += Json.num(rec, "goods_number");
			}
			String supp = Json.str(g, "suppliers_id");
			if (!stores.containsKey(supp)) {
				stores.put(supp, new JsonArray());
			}
			stores.get(supp).add(Json.obj("rec_id", Json.str(rec, "rec_id"), "goods_id", Json.str(g, "goods_id"),
					"goods_name", Json.str(g, "goods_name"), "goods_img", r.abs(Json.str(g, "goods_img")), "goods_attr",
					attr(g, spec).replace(" ", "<br>"), "goods_price", Json.money(unit), "goods_number",
					Json.str(rec, "goods_number"), "is_checked", Json.flag(rec, "is_checked") ? "1" : "0"));
		}
		if (stores.isEmpty()) {
			return Json.obj("error", 1, "content", "购物车为空");
		}
		JsonArray rows = new JsonArray();
		for (Map.Entry<String, JsonArray> e : stores.entrySet()) {
			JsonObject s = r.store.find("stores", "suppliers_id", e.getKey());
			rows.add(Json.obj("suppliers_id", e.getKey(), "suppliers_name", Json.str(s, "suppliers_name"), "logo",
					r.abs(Json.str(s, "supp_logo")), "goods_list", e.getValue()));
		}
		return Json.obj("error", 0, "goods_list", rows, "total", Json.obj("goods_amount", Json.money(amount),
				"real_goods_count", count));
	}

	/** The user's ordinary cart line rec_id, or null. */
	private static JsonObject line(Req r) {
		JsonObject rec = r.store.find("cart", "rec_id", r.p("rec_id"));
		return rec != null && Json.str(rec, "user_id").equals(r.uid()) && Json.num(rec, "rec_type") == 0 ? rec : null;
	}

	/**
	 * Quantity of a line: user_id, rec_id, number. {"error":1,"message":""} changed, {"error":1,"message"}
	 * refused (stock, limit: the line keeps its number), {"error":0,"message"} no such line.
	 */
	static Object number(Req r) {
		JsonObject rec = line(r);
		JsonObject g = rec == null ? null : r.store.goods(Json.str(rec, "goods_id"));
		int n = r.num("number", 0);
		long limit = Json.num(g, "limit_buy_number");
		if (g == null || n < 1) {
			return Json.obj("error", 0, "message", g == null ? "商品不存在" : "数量不正确");
		}
		String err = Json.num(g, "goods_number") < n ? "库存不足" : limit > 0 && n > limit ? "该商品限购" + limit + "件" : "";
		if (err.isEmpty()) {
			rec.addProperty("goods_number", n);
		}
		return Json.obj("error", 1, "message", err);
	}

	/** Checks a line (rec_id) or all the user's lines (no rec_id), is_checked 0|1: {"error":1} or {"error":0,"message"}. */
	static Object check(Req r) {
		JsonObject rec = line(r);
		if (r.p("act").equals("check_goods") && rec == null || r.user() == null) {
			return Json.obj("error", 0, "message", "商品不存在");
		}
		for (JsonObject x : r.store.all("cart", "user_id", r.uid())) {
			if (Json.num(x, "rec_type") == 0 && (rec == null || x == rec)) {
				x.addProperty("is_checked", r.num("is_checked", 0) == 1 ? 1 : 0);
			}
		}
		return Json.obj("error", 1);
	}

	/** Deletes a line (drop_goods: user_id, rec_id) or the whole ordinary cart (clear: user_id): {"error":1} or {"error":0,"message"}. */
	static Object drop(Req r) {
		JsonObject rec = line(r);
		if (r.p("act").equals("drop_goods") && rec == null || r.user() == null) {
			return Json.obj("error", 0, "message", "商品不存在");
		}
		for (JsonObject x : r.store.all("cart", "user_id", r.uid())) {
			if (Json.num(x, "rec_type") == 0 && (rec == null || x == rec)) {
				r.store.list("cart").remove(x);
			}
		}
		return Json.obj("error", 1);
	}

	/** Pieces in the user's ordinary cart (rec_type 0): {"cart_num":n}, 0 for nobody. */
	static Object cartNum(Req r) {
		long n = 0;
		for (JsonObject rec : r.store.all("cart", "user_id", r.uid())) {
			if (Json.num(rec, "rec_type") == 0) {
				n += Json.num(rec, "goods_number");
			}
		}
		return Json.obj("cart_num", n);
	}

	/**
	 * Add to cart (op from the body): user_id, goods_id, number, spec (value ids "11,13"). op=flows
	 * adds to the ordinary cart (rec_type 0; the same goods and spec add up). op=flow (rec_type 5)
	 * replaces the user's one "flow" item, the buy-now item that checkout summarises: team_sign joins
	 * that team, luckdraw_id enters that lucky draw (one piece), else a group-buy goods opens a team,
	 * a zero-yuan goods is bought for nothing. {"error":1,"message"} or {"error":0,"message","content":""}.
	 */
	static Object addToCart(Req r) {
		JsonObject g = r.store.goods(r.p("goods_id"));
		int n = r.num("number", 1);
		JsonArray spec = spec(r.p("spec"));
		String uid = r.uid();
		String err = r.user() == null ? "请先登录" : g == null ? "商品不存在" : n < 1 ? "数量不正确"
				: Json.num(g, "goods_number") < n ? "库存不足" : null;
		if (err == null && r.p("op").equals("flows")) {
			JsonObject same = null;
			for (JsonObject rec : r.store.all("cart", "user_id", uid)) {
				if (Json.num(rec, "rec_type") == 0 && Json.str(rec, "goods_id").equals(Json.str(g, "goods_id"))
						&& rec.get("spec").equals(spec)) {
					same = rec;
				}
			}
			long total = n + (same == null ? 0 : Json.num(same, "goods_number"));
			long limit = Json.num(g, "limit_buy_number");
			if (limit > 0 && total > limit) {
				err = "该商品限购" + limit + "件";
			} else if (same != null) {
				same.addProperty("goods_number", total);
			} else {
				r.store.add("cart", Json.obj("rec_id", r.store.nextId("cart", "rec_id"), "user_id", r.user().get("user_id"),
						"goods_id", g.get("goods_id"), "goods_number", n, "spec", spec, "is_checked", 1, "rec_type", 0));
			}
		} else if (err == null) {
			String team = r.p("team_sign"), draw = r.p("luckdraw_id");
			String code = "";
			if (!draw.isEmpty()) {
				err = drawRefusal(r.store, r.store.find("luckdraws", "id", draw), uid);
				n = 1;
			} else if (!team.isEmpty()) {
				err = teamRefusal(r.store.find("teams", "team_sign", team), uid);
				code = "team_goods";
			} else if (Json.flag(g, "is_zero")) {
				code = "zero_goods";
			} else if (Json.flag(g, "is_team")) {
				code = "team_goods";
			}
			if (err == null) {
				JsonObject rec = putFlow(r.store, r.user(), g, n, spec, code);
				rec.addProperty("team_sign", team);
				rec.addProperty("luckdraw_id", draw);
			}
		}
		return err == null ? Json.obj("error", 1, "message", "加入成功", "content", "")
				: Json.obj("error", 0, "message", err, "content", "");
	}

	/** Why the user can't join the team, or null. */
	static String teamRefusal(JsonObject team, String uid) {
		if (team == null) {
			return "该团不存在";
		} else if (Json.num(team, "end") < Store.now()) {
			return "该团已结束";
		} else if (has(team.getAsJsonArray("members"), uid)) {
			return "您已参加该团";
		}
		return team.getAsJsonArray("members").size() >= Json.num(team, "team_num") ? "该团已满员" : null;
	}

	/** Why the user can't enter the lucky draw (a paid order naming it is an entry), or null. */
	static String drawRefusal(Store store, JsonObject draw, String uid) {
		long now = Store.now();
		if (draw == null) {
			return "活动不存在";
		} else if (now < Json.num(draw, "start") || now >= Json.num(draw, "end") || Json.flag(draw, "luck_status")) {
			return "活动未开始或已结束";
		}
		boolean in = has(draw.getAsJsonArray("members"), uid);
		for (JsonObject o : store.all("orders", "luckdraw_id", Json.str(draw, "id"))) {
			in |= Json.str(o, "user_id").equals(uid) && Json.num(o, "pay_status") == 2 && Json.num(o, "order_status") != 2;
		}
		return in ? "您已参加该活动" : null;
	}

	/** Replaces the user's flow item (rec_type 5) with this goods. */
	static JsonObject putFlow(Store store, JsonObject user, JsonObject g, int n, JsonArray spec, String extensionCode) {
		store.list("cart").remove(flowItem(store, Json.str(user, "user_id")));
		return store.add("cart", Json.obj("rec_id", store.nextId("cart", "rec_id"), "user_id", user.get("user_id"),
				"goods_id", g.get("goods_id"), "goods_number", n, "spec", spec, "is_checked", 1, "rec_type", 5,
				"extension_code", extensionCode, "team_sign", "", "luckdraw_id", ""));
	}

	/** The user's flow item, or null. */
	static JsonObject flowItem(Store store, String uid) {
		for (JsonObject rec : store.all("cart", "user_id", uid)) {
			if (Json.num(rec, "rec_type") == 5) {
				return rec;
			}
		}
		return null;
	}

	/** Spec value ids "11,13" as a JSON array of numbers. */
	static JsonArray spec(String ids) {
		JsonArray a = new JsonArray();
		for (String id : ids.split(",")) {
			if (id.trim().matches("\\d+")) {
				a.add(Long.parseLong(id.trim()));
			}
		}
		return a;
	}

	/** The goods' spec as the orders write it: "颜色:黑色 尺码:L". */
	static String attr(JsonObject g, JsonArray spec) {
		StringBuilder sb = new StringBuilder();
		for (JsonObject s : Json.objects(g.getAsJsonArray("specs"))) {
			for (JsonObject v : Json.objects(s.getAsJsonArray("values"))) {
				if (has(spec, Json.str(v, "id"))) {
					sb.append(sb.length() > 0 ? " " : "").append(Json.str(s, "name")).append(':').append(Json.str(v, "label"));
				}
			}
		}
		return sb.toString();
	}

	/** The unit price: the running flash-sale price or the shop price, plus the chosen spec values' prices. */
	static double price(Store store, JsonObject g, JsonArray spec) {
		JsonObject sale = Rows.spike(store, g);
		return (Rows.spikeStatus(sale, g).equals("1") ? Json.dec(sale, "price") : Json.dec(g, "shop_price"))
				+ specPrice(g, spec);
	}

	/** What the chosen spec values add to the price. */
	static double specPrice(JsonObject g, JsonArray spec) {
		double p = 0;
		for (JsonObject s : Json.objects(g.getAsJsonArray("specs"))) {
			for (JsonObject v : Json.objects(s.getAsJsonArray("values"))) {
				p += has(spec, Json.str(v, "id")) ? Json.dec(v, "price") : 0;
			}
		}
		return p;
	}

	static boolean has(JsonArray a, String value) {
		for (JsonElement e : a == null ? new JsonArray() : a) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}
}
