// Stand-in for the shop's server, which can't be had here: the shop street and a store's page (op=store_list,
// op=store, op=store_goods, op=get_coupon, op=ucenter&act=collect_store, op=qrcode&act=store).
package shopserver;

import java.util.List;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StoreCalls {

	private StoreCalls() {
	}

	static void register(Router r) {
		r.on("store_list/category_list", StoreCalls::categories);
		r.on("store_list/store_list", StoreCalls::stores);
		r.on("store/*", StoreCalls::store);
		r.on("store_goods/hot", StoreCalls::teamGoods);
		r.on("store_goods/new", StoreCalls::boutique);
		r.on("get_coupon/*", StoreCalls::claim);
		r.on("ucenter/collect_store", StoreCalls::collect);
		r.on("qrcode/store", StoreCalls::qrcode);
	}

	/** The store categories: {"error":0,"content":[{id,name}]}. */
	static Object categories(Req r) {
		JsonArray content = new JsonArray();
		for (JsonObject c : r.store.all("store_categories", null, null)) {
			content.add(Json.obj("id", Json.str(c, "id"), "name", Json.str(c, "name")));
		}
		return Json.obj("error", 0, "content", content);
	}

	/**
	 * The stores of category id (0 all): {"error":0,"content":[{suppliers_id, supp_logo, suppliers_name,
	 * city_id (the city's name, which the row shows), goods_num, stores_info:{sales_num}}]}.
	 */
	static Object stores(Req r) {
		JsonArray content = new JsonArray();
		for (JsonObject s : r.store.all("stores", null, null)) {
			if (r.p("id").isEmpty() || r.p("id").equals("0") || Json.str(s, "cat_id").equals(r.p("id"))) {
				JsonObject city = r.store.find("regions", "region_id", Json.str(s, "city_id"));
				content.add(Json.obj("suppliers_id", Json.str(s, "suppliers_id"), "supp_logo",
						r.abs(Json.str(s, "supp_logo")), "suppliers_name", Json.str(s, "suppliers_name"), "city_id",
						city == null ? Json.str(s, "city_id") : Json.str(city, "region_name"), "goods_num",
						String.valueOf(goodsOf(r.store, s).size()), "stores_info",
						Json.obj("sales_num", Json.str(s, "sales_num"))));
			}
		}
		return Json.obj("error", 0, "content", content);
	}

	/**
	 * A store's page, id: {"error":0,"content":{"store_info":{suppliers_id, suppliers_name, goods_num,
	 * sales_num, supp_logo},"quanlist":[{type_id, type_name, type_money, min_goods_amount, use_end_date}]
	 * (its coupons still in date; left out when it has none)}}; {"error":1,"content":msg} for no such store.
	 */
	static Object store(Req r) {
		JsonObject s = r.store.find("stores", "suppliers_id", r.p("id"));
		if (s == null) {
			return Json.obj("error", 1, "content", "店铺不存在");
		}
		JsonArray coupons = new JsonArray();
		for (JsonObject t : r.store.all("coupon_types", "suppliers_id", Json.str(s, "suppliers_id"))) {
			if (Json.num(t, "use_end") >= Store.now()) {
				coupons.add(Json.obj("type_id", Json.str(t, "type_id"), "type_name", Json.str(t, "type_name"),
						"type_money", Json.str(t, "type_money"), "min_goods_amount", Json.str(t, "min_goods_amount"),
						"use_end_date", Rows.date(Json.num(t, "use_end"), "yyyy-MM-dd")));
			}
		}
		return Json.obj("error", 0, "content", Json.obj("store_info", info(r, s), "quanlist",
				coupons.size() == 0 ? null : coupons));
	}

	/** The store as the store pages and the group detail show it. */
	static JsonObject info(Req r, JsonObject s) {
		return Json.obj("suppliers_id", Json.str(s, "suppliers_id"), "suppliers_name", Json.str(s, "suppliers_name"),
				"goods_num", String.valueOf(goodsOf(r.store, s).size()), "sales_num", Json.str(s, "sales_num"),
				"supp_logo", r.abs(Json.str(s, "supp_logo")));
	}

	/** The store's group-buy goods (is_team), id, user_id: {"error":0,"content":[goods rows]}. */
	static Object teamGoods(Req r) {
		return goods(r, "is_team");
	}

	/** The store's boutique goods (is_best), id: {"error":0,"content":[goods rows]}. */
	static Object boutique(Req r) {
		return goods(r, "is_best");
	}

	private static Object goods(Req r, String flag) {
		JsonArray content = new JsonArray();
		for (JsonObject g : r.store.all("goods", "suppliers_id", r.p("id"))) {
			if (Json.flag(g, flag)) {
				content.add(Rows.goods(r, g));
			}
		}
		return Json.obj("error", 0, "content", content);
	}

	private static List<JsonObject> goodsOf(Store store, JsonObject s) {
		return store.all("goods", "suppliers_id", Json.str(s, "suppliers_id"));
	}

	/**
	 * Claims a coupon, bid (type_id), user_id: the user gets one unused coupon of that type.
	 * {"error":1,"message":"领取成功"}; refused: 2 had one already, 3 no such coupon or out of date, 4 no user.
	 */
	static Object claim(Req r) {
		JsonObject user = r.user();
		JsonObject t = r.store.find("coupon_types", "type_id", r.p("bid"));
		if (user == null) {
			return Json.obj("error", 4, "message", "请先登录");
		} else if (t == null || Json.num(t, "use_end") < Store.now()) {
			return Json.obj("error", 3, "message", "该优惠券已过期");
		}
		for (JsonObject b : r.store.all("bonuses", "user_id", r.uid())) {
			if (Json.str(b, "type_id").equals(Json.str(t, "type_id"))) {
				return Json.obj("error", 2, "message", "您已领取过该优惠券");
			}
		}
		r.store.add("bonuses", Json.obj("bonus_id", r.store.nextId("bonuses", "bonus_id"), "type_id", t.get("type_id"),
				"user_id", user.get("user_id"), "order_id", 0));
		return Json.obj("error", 1, "message", "领取成功");
	}

	/**
	 * Collects a store, store_id, user_id (kept in store_collects, which the collection's shop list
	 * reads): {"error":1,"message":"收藏成功"}, or error 2 collected already, 3 no such store, 4 no user.
	 */
	static Object collect(Req r) {
		JsonObject s = r.store.find("stores", "suppliers_id", r.p("store_id"));
		if (r.user() == null) {
			return Json.obj("error", 4, "message", "请先登录");
		} else if (s == null) {
			return Json.obj("error", 3, "message", "店铺不存在");
		}
		for (JsonObject c : r.store.all("store_collects", "user_id", r.uid())) {
			if (Json.str(c, "suppliers_id").equals(Json.str(s, "suppliers_id"))) {
				return Json.obj("error", 2, "message", "您已收藏过该店铺");
			}
		}
		r.store.add("store_collects", Json.obj("user_id", r.user().get("user_id"), "suppliers_id", s.get("suppliers_id")));
		return Json.obj("error", 1, "message", "收藏成功");
	}

	/** id, user_id: the PNG of the QR code of the store's page (its share link), or {"error":1,...}. */
	static Object qrcode(Req r) throws Exception {
		JsonObject s = r.store.find("stores", "suppliers_id", r.p("id"));
		if (s == null) {
			return Json.obj("error", 1, "content", "店铺不存在");
		}
		return ShopServer.qrPng(r.abs("store.php?id=" + Json.str(s, "suppliers_id")));
	}
}
