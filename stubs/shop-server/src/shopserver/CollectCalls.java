// Stand-in for the shop's server, which can't be had here: what the user keeps: collected goods, the lists of collected goods and stores, coupons (op=ucenter).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class CollectCalls {

	private CollectCalls() {
	}

	static void register(Router r) {
		r.on("ucenter/collect", CollectCalls::collect);
		r.on("ucenter/collection_list", CollectCalls::goodsList);
		r.on("ucenter/collect_store_list", CollectCalls::storeList);
		r.on("ucenter/delete_collection", CollectCalls::dropGoods);
		r.on("ucenter/del_collect_store", CollectCalls::dropStore);
		r.on("ucenter/bonus", CollectCalls::coupons);
		r.on("ucenter/add_bonus", CollectCalls::bindCoupon);
	}

	/** goods_id, user_id: {"error":"1","message"} collected, "2" already, "4" refused. */
	static Object collect(Req r) {
		JsonObject g = r.store.goods(r.p("goods_id"));
		if (r.user() == null || g == null) {
			return Json.obj("error", "4", "message", r.user() == null ? "请先登录" : "商品不存在");
		} else if (Rows.collected(r, g)) {
			return Json.obj("error", "2", "message", "您已收藏过该商品");
		}
		r.store.add("collects", Json.obj("rec_id", r.store.nextId("collects", "rec_id"), "user_id",
				r.user().get("user_id"), "goods_id", g.get("goods_id")));
		return Json.obj("error", "1", "message", "收藏成功");
	}

	/** user_id: {"error":0,"goods_list":[{goods_id, rec_id, goods_name, goods_thumb, shop_price}]}, {"error":1} for none. */
	static Object goodsList(Req r) {
		JsonArray rows = new JsonArray();
		for (JsonObject c : r.store.all("collects", "user_id", r.uid())) {
			JsonObject g = r.store.goods(Json.str(c, "goods_id"));
			if (g != null) {
				rows.add(Json.obj("goods_id", Json.str(g, "goods_id"), "rec_id", Json.str(c, "rec_id"), "goods_name",
						Json.str(g, "goods_name"), "goods_thumb", r.abs(Json.str(g, "goods_img")), "shop_price",
						Json.str(g, "shop_price")));
			}
		}
		return rows.size() == 0 ? Json.obj("error", 1, "content", "暂无收藏") : Json.obj("error", 0, "goods_list", rows);
	}

	/** user_id: {"error":0,"store_list":[{suppliers_id, suppliers_name, logo}]}, {"error":1} for none. */
	static Object storeList(Req r) {
		JsonArray rows = new JsonArray();
		for (JsonObject c : r.store.all("store_collects", "user_id", r.uid())) {
			JsonObject s = r.store.find("stores", "suppliers_id", Json.str(c, "suppliers_id"));
			if (s != null) {
				rows.add(Json.obj("suppliers_id", Json.str(s, "suppliers_id"), "suppliers_name",
						Json.str(s, "suppliers_name"), "logo", r.abs(Json.str(s, "supp_logo"))));
			}
		}
		return rows.size() == 0 ? Json.obj("error", 1, "content", "暂无收藏") : Json.obj("error", 0, "store_list", rows);
	}

	/** collection_id (or rec_id), user_id: {"error":1} removed, {"error":0} not found. */
	static Object dropGoods(Req r) {
		String id = r.p("collection_id").isEmpty() ? r.p("rec_id") : r.p("collection_id");
		JsonObject c = r.store.find("collects", "rec_id", id);
		if (c == null || r.uid().isEmpty() || !Json.str(c, "user_id").equals(r.uid())) {
			return Json.obj("error", 0, "content", "收藏不存在");
		}
		r.store.list("collects").remove(c);
		return Json.obj("error", 1, "content", "已取消收藏");
	}

	/** id (suppliers_id), user_id: {"error":1} removed, {"error":0} not found. */
	static Object dropStore(Req r) {
		JsonObject c = storeCollect(r, r.p("id"));
		if (c == null) {
			return Json.obj("error", 0, "content", "收藏不存在");
		}
		r.store.list("store_collects").remove(c);
		return Json.obj("error", 1, "content", "已取消收藏");
	}

	private static JsonObject storeCollect(Req r, String suppliersId) {
		for (JsonObject c : r.store.all("store_collects", "user_id", r.uid())) {
			if (!r.uid().isEmpty() && Json.str(c, "suppliers_id").equals(suppliersId)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The user's coupons (bonuses, whoever gave them) by state, status "" all, "not_start" the unused
	 * ones not yet valid, "overdue" the unused expired ones: {"error":0,"content":{"ok":[C],
	 * "overdue":[C],"used":[C]}}, C = {bonus_id, type_name, type_money, suppliers_name,
	 * min_goods_amount, use_startdate, use_enddate}; "ok" holds the unused ones not expired. A
	 * section with no coupon is left out.
	 */
	static Object coupons(Req r) {
		String status = r.p("status");
		JsonArray ok = new JsonArray(), overdue = new JsonArray(), used = new JsonArray();
		long now = Store.now();
		for (JsonObject b : r.store.all("bonuses", "user_id", r.uid())) {
			JsonObject t = r.store.find("coupon_types", "type_id", Json.str(b, "type_id"));
			if (t == null) {
				continue;
			}
			JsonObject s = r.store.find("stores", "suppliers_id", Json.str(t, "suppliers_id"));
			JsonObject row = Json.obj("bonus_id", Json.str(b, "bonus_id"), "type_name", Json.str(t, "type_name"),
					"type_money", Json.str(t, "type_money"), "suppliers_name", s == null ? "全场通用"
							: Json.str(s, "suppliers_name"), "min_goods_amount", Json.str(t, "min_goods_amount"),
					"use_startdate", Rows.date(Json.num(t, "use_start"), "yyyy-MM-dd"), "use_enddate",
					Rows.date(Json.num(t, "use_end"), "yyyy-MM-dd"));
			boolean isUsed = Json.num(b, "order_id") != 0, expired = now > Json.num(t, "use_end");
			if (status.equals("not_start")) {
				if (!isUsed && now < Json.num(t, "use_start")) {
					ok.add(row);
				}
			} else if (status.equals("overdue")) {
				if (!isUsed && expired) {
					overdue.add(row);
				}
			} else {
				(isUsed ? used : expired ? overdue : ok).add(row);
			}
		}
		JsonObject content = new JsonObject();
		String[] names = { "ok", "overdue", "used" };
		JsonArray[] parts = { ok, overdue, used };
		for (int i = 0; i < names.length; i++) {
			if (parts[i].size() > 0) {
				content.add(names[i], parts[i]);
			}
		}
		return Json.obj("error", 0, "content", content);
	}

	/**
	 * Binds a coupon by its code: user_id, send_bouns (a code of a coupon type). Every answer is
	 * {"error":n,"content":msg} that the screen toasts: 1 bound, 2 not logged in, 3 no code, 4 no such
	 * code, 5 code already bound, 6 coupon expired.
	 */
	static Object bindCoupon(Req r) {
		String code = r.p("send_bouns");
		JsonObject type = null;
		for (JsonObject t : r.store.all("coupon_types", null, null)) {
			for (int i = 0; t.has("codes") && i < t.getAsJsonArray("codes").size(); i++) {
				if (t.getAsJsonArray("codes").get(i).getAsString().equals(code)) {
					type = t;
				}
			}
		}
		if (r.user() == null) {
			return Json.obj("error", 2, "content", "请先登录");
		} else if (code.isEmpty()) {
			return Json.obj("error", 3, "content", "请输入优惠券序列号");
		} else if (type == null) {
			return Json.obj("error", 4, "content", "优惠券序列号不存在");
		}
		for (JsonObject b : r.store.all("bonuses", null, null)) {
			if (Json.str(b, "bonus_sn").equals(code)) {
				return Json.obj("error", 5, "content", "该优惠券已被绑定");
			}
		}
		if (Store.now() > Json.num(type, "use_end")) {
			return Json.obj("error", 6, "content", "该优惠券已过期");
		}
		r.store.add("bonuses", Json.obj("bonus_id", r.store.nextId("bonuses", "bonus_id"), "type_id",
				type.get("type_id"), "user_id", r.user().get("user_id"), "order_id", 0, "bonus_sn", code));
		return Json.obj("error", 1, "content", "绑定成功");
	}
}
