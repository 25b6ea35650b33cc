// Stand-in for the shop's server, which can't be had here: promotion calls (op=luckdraw, rank, newusers, coupon; claiming a coupon is StoreCalls' get_coupon).
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PromotionCalls {

	private PromotionCalls() {
	}

	static void register(Router r) {
		r.on("luckdraw/list", PromotionCalls::draws);
		r.on("luckdraw/drawn", PromotionCalls::drawn);
		r.on("rank/new", PromotionCalls::rank);
		r.on("newusers/*", PromotionCalls::newGoods);
		r.on("coupon/*", PromotionCalls::newCoupons);
	}

	/** Lucky-draw state: "1" running, "2" not started, "3" drawn or over. */
	private static String drawState(JsonObject d) {
		long now = Store.now();
		if (now < Json.num(d, "start")) {
			return "2";
		}
		return Json.flag(d, "luck_status") || now >= Json.num(d, "end") ? "3" : "1";
	}

	/**
	 * Lucky draws, type "" or 0 all, else the state: {"error":1,"content":[goods rows with id (the
	 * draw), goods_brief = its title, team_price, sort_order (state), promote_start_date1,
	 * promote_end_date1, now_time, start_date]}; {"error":0,"message"} when there is none.
	 */
	static Object draws(Req r) {
		String type = r.p("type").equals("0") ? "" : r.p("type");
		JsonArray content = new JsonArray();
		for (JsonObject d : Json.objects(r.store.list("luckdraws"))) {
			JsonObject g = r.store.goods(Json.str(d, "goods_id"));
			String state = drawState(d);
			if (g != null && (type.isEmpty() || type.equals(state))) {
				JsonObject row = Rows.goods(r, g);
				row.addProperty("id", Json.str(d, "id"));
				row.addProperty("goods_brief", Json.str(d, "title"));
				row.addProperty("team_price", Json.str(d, "team_price"));
				row.addProperty("sort_order", state);
				row.addProperty("promote_start_date1", Json.str(d, "start"));
				row.addProperty("promote_end_date1", Json.str(d, "end"));
				row.addProperty("now_time", String.valueOf(Store.now()));
				row.addProperty("start_date", Rows.date(Json.num(d, "start"), "MM-dd HH:mm"));
				content.add(row);
			}
		}
		return content.size() == 0 ? Json.obj("error", 0, "message", "暂无抽奖活动")
				: Json.obj("error", 1, "content", content);
	}

	/**
	 * One draw's result, id: {"error":1,"goods_info":{goods_name, goods_img, team_price, market_price},
	 * "luckdraw_info":{id, title, luck_status},"team_mem":[the winners: {uname (masked phone when the
	 * user has no name), order_sn (their order in the draw, or ""), mobile (masked), headimgurl}]};
	 * {"error":0,"message"} for no such draw.
	 */
	static Object drawn(Req r) {
		JsonObject d = r.store.find("luckdraws", "id", r.p("id"));
		JsonObject g = d == null ? null : r.store.goods(Json.str(d, "goods_id"));
		if (g == null) {
			return Json.obj("error", 0, "message", "抽奖活动不存在");
		}
		JsonArray winners = new JsonArray();
		for (JsonElement id : d.getAsJsonArray("winners")) {
			JsonObject u = r.store.user(id.getAsString());
			if (u != null) {
				String phone = Json.str(u, "mobile_phone");
				String masked = phone.length() < 8 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
				String sn = "";
				for (JsonObject o : r.store.all("orders", "luckdraw_id", Json.str(d, "id"))) {
					sn = Json.str(o, "user_id").equals(id.getAsString()) ? Json.str(o, "order_sn") : sn;
				}
				winners.add(Json.obj("uname", Json.str(u, "uname").isEmpty() ? masked : Json.str(u, "uname"),
						"order_sn", sn, "mobile", masked, "headimgurl", r.abs(Json.str(u, "headimgurl"))));
			}
		}
		return Json.obj("error", 1, "goods_info", Json.obj("goods_name", Json.str(g, "goods_name"), "goods_img",
				r.abs(Json.str(g, "goods_img")), "team_price", Json.str(d, "team_price"), "market_price",
				Json.str(g, "market_price")), "luckdraw_info", Json.obj("id", Json.str(d, "id"), "title",
				Json.str(d, "title"), "luck_status", Json.flag(d, "luck_status") ? "1" : "0"), "team_mem", winners);
	}

	/**
	 * The boutique ranking (is_best goods, best sellers first), size tens of rows (default 1):
	 * {"error":0,"content":[goods rows]}.
	 */
	static Object rank(Req r) {
		List<JsonObject> goods = Rows.flagged(r.store, "is_best");
		Collections.sort(goods, (a, b) -> Long.compare(Json.num(b, "buy_num"), Json.num(a, "buy_num")));
		JsonArray content = new JsonArray();
		for (JsonObject g : goods.subList(0, Math.min(goods.size(), 10 * Math.max(1, r.num("size", 1))))) {
			content.add(Rows.goods(r, g));
		}
		return Json.obj("error", 0, "content", content);
	}

	/**
	 * New-user goods (is_new), page/page_size: {"error":0,"content":[goods rows]}; a row names a
	 * little_img only where the goods has one of its own.
	 */
	static Object newGoods(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : Rows.flagged(r.store, "is_new")) {
			JsonObject row = Rows.goods(r, g);
			row.addProperty("little_img", r.abs(Json.str(g, "little_img")));
			if (!g.has("little_img")) {
				row.remove("little_img");
			}
			rows.add(row);
		}
		return Json.obj("error", 0, "content", Rows.page(r, rows, 10));
	}

	/**
	 * The new-user coupons that can still be used: {"error":0,"content":[{type_id, type_name,
	 * suppliers_name, type_money, min_goods_amount, use_start_date, use_end_date}]}.
	 */
	static Object newCoupons(Req r) {
		JsonArray content = new JsonArray();
		for (JsonObject t : r.store.all("coupon_types", "is_new", "1")) {
			if (Store.now() <= Json.num(t, "use_end")) {
				JsonObject s = r.store.find("stores", "suppliers_id", Json.str(t, "suppliers_id"));
				content.add(Json.obj("type_id", Json.str(t, "type_id"), "type_name", Json.str(t, "type_name"),
						"suppliers_name", s == null ? "全场通用" : Json.str(s, "suppliers_name"), "type_money",
						Json.str(t, "type_money"), "min_goods_amount", Json.str(t, "min_goods_amount"),
						"use_start_date", Rows.date(Json.num(t, "use_start"), "yyyy-MM-dd"), "use_end_date",
						Rows.date(Json.num(t, "use_end"), "yyyy-MM-dd")));
			}
		}
		return Json.obj("error", 0, "content", content);
	}
}
