// Stand-in for the shop's server, which can't be had here: the goods detail, its description page and its price (op=goods_info, goods_desc, goods_price).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class GoodsCalls {

	/** The detail's labels (lab_<key>), shown when the goods' "labels" name them. */
	private static final String[][] LABELS = { { "qgby", "全国包邮" }, { "zpbz", "正品保证" }, { "hwzy", "货物在仓" },
			{ "jkbs", "健康保税" }, { "qtth", "7天无理由退货" } };

	private GoodsCalls() {
	}

	static void register(Router r) {
		r.on("goods_info/*", GoodsCalls::info);
		r.on("goods_desc/*", GoodsCalls::desc);
		r.on("goods_price/goods_price", GoodsCalls::price);
	}

	/**
	 * The detail, id, luckdraw_id, user_id: {"user_status": 0 when the signed-in user's balance is
	 * empty (the detail offers a recharge first) else 1, "info": {"info": {goods_id, goods_name,
	 * goods_brief, goods_thumb, shop_price, market_price, guige, lab_*, collect, is_promote and
	 * promote_price (a running flash sale, or the lucky draw named, sells at that price),
	 * promote_end_date (the sale's end), limit_buy_bumber, buy_sum, is_team (sold at team_price in a
	 * team of team_num: group-buy and zero-yuan goods)}, "goods_gallery":[{img_url}],
	 * "properties":{"spe":[...]}, "comments":[{username, headimgurl, add_time, content, rank,
	 * re_content}], "rands_goods":[the store's other goods], "stores_info":{...}, "team_list":[the open
	 * teams: {team_sign, uname, headimgurl, team_price, progress (people missing), finish_str}]}} or
	 * {"error":1,"content"}.
	 */
	static Object info(Req r) {
		JsonObject g = r.store.goods(r.p("id"));
		if (g == null) {
			return Json.obj("error", 1, "content", "商品不存在");
		}
		String id = Json.str(g, "goods_id");
		JsonObject sale = Rows.spike(r.store, g);
		JsonObject draw = r.store.find("luckdraws", "id", r.p("luckdraw_id"));
		boolean drawn = draw != null && Json.str(draw, "goods_id").equals(id);
		boolean spike = Rows.spikeStatus(sale, g).equals("1");
		JsonObject info = Json.obj("goods_id", id, "goods_name", Json.str(g, "goods_name"), "goods_brief",
				Json.str(g, "goods_brief"), "goods_thumb", r.abs(Json.str(g, "goods_img")), "shop_price",
				Json.str(g, "shop_price"), "market_price", Json.str(g, "market_price"), "guige", "/件", "collect",
				Rows.collected(r, g) ? "1" : "0", "is_promote", spike || drawn ? "1" : "0", "promote_price",
				drawn ? Json.str(draw, "team_price") : spike ? Json.str(sale, "price") : "", "promote_end_date",
				spike ? Json.str(sale, "end") : "", "limit_buy_bumber", String.valueOf(Json.num(g, "limit_buy_number")),
				"buy_sum", Json.str(g, "buy_num"), "is_team", Json.flag(g, "is_team") || Json.flag(g, "is_zero") ? "1"
						: "0", "team_price", Json.str(g, "team_price"), "team_num", Json.str(g, "team_num"));
		for (String[] lab : LABELS) {
			info.addProperty("lab_" + lab[0], ("," + Json.str(g, "labels") + ",").contains("," + lab[0] + ",") ? lab[1] : "");
		}
		JsonArray gallery = new JsonArray();
		for (JsonElement img : g.has("gallery") ? g.getAsJsonArray("gallery") : new JsonArray()) {
			gallery.add(Json.obj("img_url", r.abs(img.getAsString())));
		}
		JsonArray comments = new JsonArray();
		for (JsonObject c : Json.objects(g.getAsJsonArray("comments"))) {
			JsonObject user = r.store.user(Json.str(c, "user_id"));
			JsonObject row = Json.obj("username", TeamCalls.name(user), "headimgurl", r.abs(Json.str(user, "headimgurl")),
					"add_time", Json.str(c, "add_time"), "content", Json.str(c, "content"), "rank", Json.num(c, "rank"));
			if (c.has("re_content")) {
				row.addProperty("re_content", Json.str(c, "re_content"));
			}
			comments.add(row);
		}
		JsonArray rands = new JsonArray();
		for (JsonObject x : r.store.all("goods", "suppliers_id", Json.str(g, "suppliers_id"))) {
			if (x != g && rands.size() < 4) {
				rands.add(Rows.goods(r, x));
			}
		}
		JsonArray teams = new JsonArray();
		for (JsonObject t : r.store.all("teams", "goods_id", id)) {
			long left = Math.max(0, Json.num(t, "end") - Store.now());
			if (TeamCalls.state(t) == TeamCalls.OPEN) {
				JsonObject leader = r.store.user(Json.str(t, "user_id"));
				teams.add(Json.obj("team_sign", Json.str(t, "team_sign"), "uname", TeamCalls.name(leader), "headimgurl",
						r.abs(Json.str(leader, "headimgurl")), "team_price", Json.str(g, "team_price"), "progress",
						String.valueOf(Json.num(t, "team_num") - t.getAsJsonArray("members").size()), "finish_str",
						"剩余" + left / 3600 + "小时" + left % 3600 / 60 + "分结束"));
			}
		}
		JsonObject store = r.store.find("stores", "suppliers_id", Json.str(g, "suppliers_id"));
		JsonObject user = r.user();
		return Json.obj("user_status", user != null && Json.dec(user, "surplus") <= 0 ? 0 : 1, "info", Json.obj("info",
				info, "goods_gallery", gallery, "properties", Json.obj("spe", ((JsonObject) TeamCalls.properties(r))
						.get("content")), "comments", comments, "rands_goods", rands, "stores_info",
				StoreCalls.info(r, store), "team_list", teams));
	}

	/** The description page of the goods, id: HTML. */
	static Object desc(Req r) {
		JsonObject g = r.store.goods(r.p("id"));
		return "<html><head><meta charset=\"utf-8\"></head><body>" + (g == null ? "商品不存在" : Json.str(g, "desc"))
				+ "</body></html>";
	}

	/**
	 * Price of number pieces with the spec value ids attr ("11,13"), id: {"result":"￥…" (the
	 * running flash-sale price or the shop price), "team_price":"￥…", "number"} or {"error":1,"content"}.
	 */
	static Object price(Req r) {
		JsonObject g = r.store.goods(r.p("id"));
		int n = r.num("number", 1);
		if (g == null || n < 1) {
			return Json.obj("error", 1, "content", g == null ? "商品不存在" : "数量不正确");
		}
		JsonArray spec = CartCalls.spec(r.p("attr"));
		return Json.obj("error", 0, "result", "￥" + Json.money(CartCalls.price(r.store, g, spec) * n), "team_price",
				"￥" + Json.money((Json.dec(g, "team_price") + CartCalls.specPrice(g, spec)) * n), "number", n);
	}
}
