// Stand-in for the shop's server, which can't be had here: checkout, placing orders and the WeChat
// pay result (op=flows: the cart's checked goods; op=flow: the one buy-now item; op=exchange&act=buy).
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class CheckoutCalls {

	/** pay_id of the pay list: WeChat, Alipay, the balance. */
	static final String PAY_WX = "4", PAY_ALIPAY = "5", PAY_BALANCE = "1";

	private CheckoutCalls() {
	}

	static void register(Router r) {
		r.on("flows/checkout", CheckoutCalls::checkout);
		r.on("flow/checkout", CheckoutCalls::checkout);
		r.on("flows/select_shipping", CheckoutCalls::choose);
		r.on("flows/change_bonus", CheckoutCalls::choose);
		r.on("flow/select_shipping", CheckoutCalls::choose);
		r.on("flow/change_bonus", CheckoutCalls::choose);
		r.on("flow/update_cart", CheckoutCalls::flowNumber);
		r.on("flows/done", CheckoutCalls::done);
		r.on("flow/json_done", CheckoutCalls::done);
		r.on("flows/wxpayresult", CheckoutCalls::wxpayResult);
		r.on("flow/wxpayresult", CheckoutCalls::wxpayResult);
		r.on("exchange/buy", CheckoutCalls::exchangeBuy);
		r.on("flow/suc_zero", CheckoutCalls::zeroDone);
	}

	/**
	 * The zero-yuan page after paying, user_id, goods_id, order_id (the user's paid zero-yuan order of
	 * that goods): {"goods":{goods_id, goods_name, shop_price, goods_img (relative)},"user_info":
	 * {headimgurl, uname, user_name (the phone)}} or {"error":1,"content"}.
	 */
	static Object zeroDone(Req r) {
		JsonObject o = r.store.find("orders", "order_id", r.p("order_id"));
		JsonObject g = r.store.goods(r.p("goods_id"));
		boolean has = false;
		for (JsonObject line : Json.objects(o == null ? null : o.getAsJsonArray("goods"))) {
			has |= Json.str(line, "goods_id").equals(r.p("goods_id"));
		}
		if (!has || g == null || r.user() == null || !Json.str(o, "user_id").equals(r.uid())
				|| !Json.str(o, "extension_code").equals("zero_goods") || Json.num(o, "pay_status") != 2) {
			return Json.obj("error", 1, "content", "订单不存在");
		}
		JsonObject user = r.user();
		return Json.obj("goods", Json.obj("goods_id", Json.str(g, "goods_id"), "goods_name", Json.str(g, "goods_name"),
				"shop_price", Json.str(g, "shop_price"), "goods_img", Json.str(g, "goods_img")), "user_info", Json.obj(
				"headimgurl", r.abs(Json.str(user, "headimgurl")), "uname", Json.str(user, "uname"), "user_name",
				Json.str(user, "mobile_phone")));
	}

	/** One store's share of a checkout, with the shipping and coupon chosen for it. */
	private static final class Part {
		final String supp;
		final List<JsonObject> recs = new ArrayList<JsonObject>();
		double goods, bonusMoney;
		long integral;
		JsonObject shipping, bonus;

		Part(String supp) {
			this.supp = supp;
		}

		double amount() {
			return Math.max(0, goods + Json.dec(shipping, "shipping_fee") - bonusMoney);
		}
	}

	/**
	 * Checkout summary (user_id; op=flow also team_sign, luckdraw_id, extension_code as opened): {"error":0,"goods_list":[{suppliers_id, suppliers_name, logo,
	 * goods_list:[{rec_id, goods_id, goods_name, goods_img, goods_attr, goods_price, goods_number,
	 * is_checked, integral}], shipping_list:[{shipping_id, shipping_name, shipping_fee, point_address,
	 * point_time}], bonus_list:[{bonus_id, type_name, type_money}], shipping_id, bonus_id ("0" none),
	 * goods_amount, shipping_fee, bonus, integral}], "payment_list":[{pay_id, pay_name}], "user_money",
	 * "user_integral", "extension_code", "team_sign", "total":{goods_amount, shipping_fee, bonus, amount,
	 * integral}}; {"error":1,"content"} when there is nothing to settle.
	 */
	static Object checkout(Req r) {
		JsonObject user = r.user();
		List<Part> parts = user == null ? new ArrayList<Part>() : parts(r);
		if (parts.isEmpty() || stale(r, parts)) {
			return Json.obj("error", 1, "content", user == null ? "用户不存在" : parts.isEmpty() ? "没有要结算的商品"
					: "商品已变更，请重新下单");
		}
		remember(r, parts);
		JsonArray rows = new JsonArray();
		for (Part p : parts) {
			rows.add(partRow(r, p));
		}
		JsonObject rec = parts.get(0).recs.get(0);
		JsonArray pays = new JsonArray();
		pays.add(Json.obj("pay_id", PAY_WX, "pay_name", "微信支付"));
		pays.add(Json.obj("pay_id", PAY_ALIPAY, "pay_name", "支付宝"));
		pays.add(Json.obj("pay_id", PAY_BALANCE, "pay_name", "余额支付"));
		return Json.obj("error", 0, "goods_list", rows, "payment_list", pays, "user_money", Json.str(user, "surplus"),
				"user_integral", Json.str(user, "integral"), "extension_code", Json.str(rec, "extension_code"),
				"team_sign", Json.str(rec, "team_sign"), "total", total(parts));
	}

	/**
	 * Shipping or coupon change of one store (op=flows: suppliers_id, shipping_id, bonus_id; op=flow:
	 * shipping, bonus; a bonus "" or "0" is none): {"error":0,"suppliers_id","shipping_fee","bonus",
	 * "total":{...}} or {"error":1,"content"}.
	 */
	static Object choose(Req r) {
		List<Part> parts = r.user() == null ? new ArrayList<Part>() : parts(r);
		boolean cart = r.p("op").equals("flows");
		Part part = null;
		for (Part p : parts) {
			part = !cart || p.supp.equals(r.p("suppliers_id")) ? p : part;
		}
		if (part == null) {
			return Json.obj("error", 1, "content", "没有要结算的商品");
		}
		String ship = cart ? r.p("shipping_id") : r.p("shipping");
		if (!ship.isEmpty()) {
			part.shipping = shipping(r.store, part.supp, ship);
			if (part.shipping == null) {
				return Json.obj("error", 1, "content", "配送方式不可用");
			}
		}
		if (!setBonus(r, part, cart ? r.p("bonus_id") : r.p("bonus"), parts)) {
			return Json.obj("error", 1, "content", "该优惠券不可用");
		}
		remember(r, parts);
		return Json.obj("error", 0, "suppliers_id", part.supp, "shipping_fee", Json.money(Json.dec(part.shipping,
				"shipping_fee")), "bonus", Json.money(part.bonusMoney), "total", total(parts));
	}

	/** Quantity of the flow item: user_id, rec_id, number. {"error":1,"message":""} or {"error":0,"message"}. */
	static Object flowNumber(Req r) {
		JsonObject user = r.user();
		JsonObject rec = user == null ? null : CartCalls.flowItem(r.store, r.uid());
		JsonObject g = rec == null ? null : r.store.goods(Json.str(rec, "goods_id"));
		int n = r.num("number", 0);
		String err = g == null || !Json.str(rec, "rec_id").equals(r.p("rec_id")) ? "商品不存在" : n < 1 ? "数量不正确"
				: !Json.str(rec, "luckdraw_id").isEmpty() && n != 1 ? "每人限领一件"
				: Json.num(g, "goods_number") < n ? "库存不足"
				: integral(rec, g) * n > Json.num(user, "integral") ? "积分不足" : null;
		if (err != null) {
			return Json.obj("error", 0, "message", err);
		}
		rec.addProperty("goods_number", n);
		return Json.obj("error", 1, "message", "");
	}

	/**
	 * Places the order(s), one per store: user_id, address_id, pay_id, postscript, and per store
	 * shipping, bonus, point_id, point_mobile, point_time (op=flows: "suppliers_id_value" joined by
	 * commas; op=flow: the value, and the team_sign, luckdraw_id, extension_code the screen was opened
	 * for). Stock, the cart, coupons and points are taken at once; the balance pays at once (refused
	 * when too low), as does an amount of 0. {"error":0,"content","order_id","order_sn","order_amount",
	 * "pay_status" ("2" paid),"pay_code","extension_code","team_sign","goods_id","pay_online" (WeChat:
	 * {"jsApiParameters":{...}}, Alipay: the order info)} or {"error":1,"content"}.
	 */
	static Object done(Req r) {
		JsonObject user = r.user();
		boolean cart = r.p("op").equals("flows");
		List<Part> parts = user == null ? new ArrayList<Part>() : parts(r);
		JsonObject address = r.store.find("addresses", "address_id", r.p("address_id"));
		String pay = r.p("pay_id");
		String code = pay.equals(PAY_WX) ? "wxpay" : pay.equals(PAY_ALIPAY) ? "alipay" : pay.equals(PAY_BALANCE)
				? "balance" : null;
		String err = parts.isEmpty() ? "没有要结算的商品" : stale(r, parts) ? "商品已变更，请重新下单"
				: address == null || !Json.str(address, "user_id").equals(r.uid()) ? "请选择收货地址"
				: code == null ? "请选择支付方式" : null;
		double amount = 0;
		long integral = 0;
		for (Part p : parts) {
			if (err != null) {
				break;
			}
			p.shipping = shipping(r.store, p.supp, pick(r, "shipping", p.supp, cart));
			err = p.shipping == null ? "配送方式不可用" : !setBonus(r, p, pick(r, "bonus", p.supp, cart), parts)
					? "该优惠券不可用" : pickup(p.shipping) && !pick(r, "point_mobile", p.supp, cart).matches("1\\d{10}")
					? "请填写正确的自提手机号码" : null;
			for (JsonObject rec : p.recs) {
				JsonObject g = r.store.goods(Json.str(rec, "goods_id"));
				err = err == null && Json.num(g, "goods_number") < Json.num(rec, "goods_number")
						? Json.str(g, "goods_name") + "库存不足" : err;
			}
			amount += p.amount();
			integral += p.integral;
		}
		if (err == null && integral > Json.num(user, "integral")) {
			err = "积分不足";
		} else if (err == null && code.equals("balance") && amount > Json.dec(user, "surplus") + 0.001) {
			err = "余额不足，请选择其他支付方式";
		}
		if (err != null) {
			return Json.obj("error", 1, "content", err);
		}
		long now = Store.now();
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (Part p : parts) {
			long id = r.store.nextId("orders", "order_id");
			String sn = Rows.date(now, "yyyyMMdd") + String.format("%05d", id);
			JsonObject rec = p.recs.get(0);
			String ext = Json.str(rec, "extension_code"), team = Json.str(rec, "team_sign");
			JsonObject g0 = r.store.goods(Json.str(rec, "goods_id"));
			if (ext.equals("team_goods") && team.isEmpty()) {
				// a group-buy item without a team opens one; the payer joins it when paid
				team = "T" + sn;
				r.store.add("teams", Json.obj("team_sign", team, "goods_id", g0.get("goods_id"), "user_id",
						user.get("user_id"), "team_num", g0.get("team_num"), "members", new JsonArray(), "start", now,
						"end", now + 86400));
			}
			JsonArray lines = new JsonArray();
			for (JsonObject x : p.recs) {
				JsonObject g = r.store.goods(Json.str(x, "goods_id"));
				long n = Json.num(x, "goods_number");
				g.addProperty("goods_number", Json.num(g, "goods_number") - n);
				lines.add(Json.obj("goods_id", g.get("goods_id"), "goods_attr", CartCalls.attr(g, x.getAsJsonArray("spec")),
						"goods_price", Json.money(price(r.store, x, g)), "goods_number", n, "comment", ""));
				r.store.list("cart").remove(x);
			}
			if (p.bonus != null) {
				p.bonus.addProperty("order_id", id);
			}
			boolean pickup = pickup(p.shipping);
			orders.add(r.store.add("orders", Json.obj("order_id", id, "order_sn", sn, "user_id", user.get("user_id"),
					"suppliers_id", Json.num(g0, "suppliers_id"), "order_status", 1,
					"pay_status", 0, "shipping_status", 0, "extension_code", ext, "team_sign", team, "luckdraw_id",
					Json.str(rec, "luckdraw_id"), "address_id", address.get("address_id"), "pay_code", code,
					"shipping_name", Json.str(p.shipping, "shipping_name"), "invoice_no", "", "shipping_fee",
					Json.money(Json.dec(p.shipping, "shipping_fee")), "bonus", Json.money(p.bonusMoney), "bonus_id",
					p.bonus == null ? 0 : p.bonus.get("bonus_id"), "goods_amount", Json.money(p.goods), "order_amount",
					Json.money(p.amount()), "integral", p.integral, "postscript", r.p("postscript"), "point_id",
					pickup ? p.shipping.get("shipping_id") : 0, "point_address",
					pickup ? Json.str(p.shipping, "point_address") : "", "point_mobile",
					pickup ? pick(r, "point_mobile", p.supp, cart) : "", "point_time",
					pickup ? Json.str(p.shipping, "point_time") : "", "main_order_id",
					orders.isEmpty() ? id : orders.get(0).get("order_id"), "add_time", now, "goods", lines)));
		}
		user.addProperty("integral", Json.num(user, "integral") - integral);
		JsonObject first = orders.get(0);
		boolean paid = amount < 0.005 || code.equals("balance");
		if (paid) {
			if (code.equals("balance") && amount > 0) {
				user.addProperty("surplus", Json.money(Json.dec(user, "surplus") - amount));
				r.store.add("account_log", Json.obj("log_id", r.store.nextId("account_log", "log_id"), "user_id",
						user.get("user_id"), "amount", Json.money(-amount), "type", "消费", "change_desc", "订单"
								+ Json.str(first, "order_sn"), "change_time", now));
			}
			for (JsonObject o : orders) {
				OrderCalls.paid(r.store, o, code);
			}
		}
		JsonObject out = Json.obj("error", 0, "content", paid ? "支付成功" : "订单已提交", "order_id",
				Json.str(first, "order_id"), "order_sn", Json.str(first, "order_sn"), "order_amount",
				Json.money(amount), "pay_status", paid ? "2" : "0", "pay_code", code, "extension_code",
				Json.str(first, "extension_code"), "team_sign", Json.str(first, "team_sign"), "goods_id",
				Json.str(first.getAsJsonArray("goods").get(0).getAsJsonObject(), "goods_id"));
		if (!paid && code.equals("wxpay")) {
			out.add("pay_online", OrderCalls.payOnline(r.store, first));
		} else if (!paid) {
			String subject = Json.str(r.store.goods(Json.str(out, "goods_id")), "goods_name");
			out.addProperty("pay_online", "out_trade_no=\"" + Json.str(first, "order_sn") + "\"&subject=\"" + subject
					+ "\"&total_fee=\"" + Json.money(amount) + "\"");
		}
		return out;
	}

	/**
	 * WeChat result, sent after WeChat reported paid: user_id, order_id. {"error":0,"content"} or
	 * {"error":1,"content"}.
	 */
	static Object wxpayResult(Req r) {
		JsonObject o = OrderCalls.order(r);
		if (o == null || Json.num(o, "order_status") == 2) {
			return Json.obj("error", 1, "content", "订单不存在或已取消");
		}
		payPlaced(r.store, o, "wxpay");
		return Json.obj("error", 0, "content", "支付成功");
	}

	/** Pays the order with the other stores' orders placed with it (their main_order_id): one payment covered them all. */
	static void payPlaced(Store store, JsonObject o, String payCode) {
		for (JsonObject x : store.all("orders", "user_id", Json.str(o, "user_id"))) {
			if ((x == o || Json.str(x, "main_order_id").equals(Json.str(o, "order_id"))) && Json.num(x, "order_status") != 2) {
				OrderCalls.paid(store, x, payCode);
			}
		}
	}

	/**
	 * Points exchange: user_id, goods_id, goods_attr (spec ids) become the user's flow item.
	 * {"error":0,"content":"兑换成功！","extension_code":"exchange_goods","flow_type":5} or {"error":1,"content"}.
	 */
	static Object exchangeBuy(Req r) {
		JsonObject user = r.user();
		JsonObject g = r.store.goods(r.p("goods_id"));
		String err = user == null ? "用户不存在" : g == null || !Json.flag(g, "is_exchange") ? "该商品不能兑换"
				: Json.num(g, "goods_number") < 1 ? "库存不足"
				: Json.num(user, "integral") < Json.num(g, "exchange_integral") ? "积分不足" : null;
		if (err != null) {
			return Json.obj("error", 1, "content", err);
		}
		CartCalls.putFlow(r.store, user, g, 1, CartCalls.spec(r.p("goods_attr")), "exchange_goods");
		return Json.obj("error", 0, "content", "兑换成功！", "extension_code", "exchange_goods", "flow_type", 5);
	}

	/** The parts of the user's checkout: the checked cart goods (op=flows) or the flow item (op=flow), by store. */
	private static List<Part> parts(Req r) {
		boolean cart = r.p("op").equals("flows");
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		for (JsonObject rec : r.store.all("cart", "user_id", r.uid())) {
			JsonObject g = r.store.goods(Json.str(rec, "goods_id"));
			long type = Json.num(rec, "rec_type");
			if (g == null || (cart ? type != 0 || !Json.flag(rec, "is_checked") : type != 5)) {
				continue;
			}
			String supp = Json.str(g, "suppliers_id");
			if (!parts.containsKey(supp)) {
				parts.put(supp, new Part(supp));
			}
			Part p = parts.get(supp);
			p.recs.add(rec);
			p.goods += price(r.store, rec, g) * Json.num(rec, "goods_number");
			p.integral += integral(rec, g) * Json.num(rec, "goods_number");
		}
		JsonObject chosen = choices(r);
		List<Part> out = new ArrayList<Part>(parts.values());
		for (Part p : out) {
			p.shipping = shipping(r.store, p.supp, Json.str(chosen, "ship_" + p.supp));
			if (p.shipping == null) {
				p.shipping = shipping(r.store, p.supp, "");
			}
			if (!setBonus(r, p, Json.str(chosen, "bonus_" + p.supp), out)) {
				setBonus(r, p, "", out);
			}
		}
		return out;
	}

	/**
	 * op=flow: the team_sign, luckdraw_id or extension_code that the screen was opened for, when sent,
	 * is no longer the flow item's (another buy-now replaced it).
	 */
	private static boolean stale(Req r, List<Part> parts) {
		JsonObject rec = parts.get(0).recs.get(0);
		for (String key : new String[] { "team_sign", "luckdraw_id", "extension_code" }) {
			if (r.p("op").equals("flow") && !r.p(key).isEmpty() && !r.p(key).equals(Json.str(rec, key))) {
				return true;
			}
		}
		return false;
	}

	/** The user's remembered choices for this checkout (op): "ship_<suppliers_id>", "bonus_<suppliers_id>". */
	private static JsonObject choices(Req r) {
		for (JsonObject c : r.store.all("checkouts", "user_id", r.uid())) {
			if (Json.str(c, "op").equals(r.p("op"))) {
				return c;
			}
		}
		return r.store.add("checkouts", Json.obj("user_id", r.uid(), "op", r.p("op")));
	}

	private static void remember(Req r, List<Part> parts) {
		JsonObject chosen = choices(r);
		for (Part p : parts) {
			chosen.addProperty("ship_" + p.supp, Json.str(p.shipping, "shipping_id"));
			chosen.addProperty("bonus_" + p.supp, p.bonus == null ? "" : Json.str(p.bonus, "bonus_id"));
		}
	}

	/** The store's shipping method of that id, or its first for ""; null when there is none such. */
	private static JsonObject shipping(Store store, String supp, String id) {
		for (JsonObject s : store.all("shippings", "suppliers_id", supp)) {
			if (id.isEmpty() || Json.str(s, "shipping_id").equals(id)) {
				return s;
			}
		}
		return null;
	}

	private static boolean pickup(JsonObject shipping) {
		return !Json.str(shipping, "point_address").isEmpty();
	}

	/** The user's coupons that the part may use: unused, of the platform or its store, in date, the goods amount reached. */
	private static List<JsonObject> bonuses(Req r, Part p) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		long now = Store.now();
		for (JsonObject b : r.store.all("bonuses", "user_id", r.uid())) {
			JsonObject t = r.store.find("coupon_types", "type_id", Json.str(b, "type_id"));
			String supp = Json.str(t, "suppliers_id");
			if (t != null && Json.num(b, "order_id") == 0 && (supp.equals("0") || supp.equals(p.supp)) && p.goods > 0
					&& now >= Json.num(t, "use_start") && now <= Json.num(t, "use_end")
					&& p.goods >= Json.dec(t, "min_goods_amount")) {
				out.add(b);
			}
		}
		return out;
	}

	/** Gives the part the coupon ("" or "0" none); false when it may not use it or another store has it. */
	private static boolean setBonus(Req r, Part part, String id, List<Part> parts) {
		part.bonus = null;
		part.bonusMoney = 0;
		if (id.isEmpty() || id.equals("0")) {
			return true;
		}
		for (Part p : parts) {
			if (p != part && p.bonus != null && Json.str(p.bonus, "bonus_id").equals(id)) {
				return false;
			}
		}
		for (JsonObject b : bonuses(r, part)) {
			if (Json.str(b, "bonus_id").equals(id)) {
				part.bonus = b;
				part.bonusMoney = Math.min(part.goods,
						Json.dec(r.store.find("coupon_types", "type_id", Json.str(b, "type_id")), "type_money"));
			}
		}
		return part.bonus != null;
	}

	/** The value for the store: op=flows sends "suppliers_id_value,...", op=flow the value alone. */
	private static String pick(Req r, String key, String supp, boolean cart) {
		if (!cart) {
			return r.p(key);
		}
		for (String pair : r.p(key).split(",")) {
			if (pair.startsWith(supp + "_")) {
				return pair.substring(supp.length() + 1);
			}
		}
		return "";
	}

	/** Unit price of a cart line: a lucky draw's price, the team price (group buy, zero-yuan), nothing (points), else the cart price. */
	private static double price(Store store, JsonObject rec, JsonObject g) {
		String code = Json.str(rec, "extension_code");
		JsonObject draw = store.find("luckdraws", "id", Json.str(rec, "luckdraw_id"));
		if (draw != null) {
			return Json.dec(draw, "team_price");
		} else if (code.equals("team_goods") || code.equals("zero_goods")) {
			return Json.dec(g, "team_price") + CartCalls.specPrice(g, rec.getAsJsonArray("spec"));
		}
		return code.equals("exchange_goods") ? 0 : CartCalls.price(store, g, rec.getAsJsonArray("spec"));
	}

	private static long integral(JsonObject rec, JsonObject g) {
		return Json.str(rec, "extension_code").equals("exchange_goods") ? Json.num(g, "exchange_integral") : 0;
	}

	private static JsonObject partRow(Req r, Part p) {
		JsonObject store = r.store.find("stores", "suppliers_id", p.supp);
		JsonArray lines = new JsonArray();
		for (JsonObject rec : p.recs) {
			JsonObject g = r.store.goods(Json.str(rec, "goods_id"));
			lines.add(Json.obj("rec_id", Json.str(rec, "rec_id"), "goods_id", Json.str(g, "goods_id"), "goods_name",
					Json.str(g, "goods_name"), "goods_img", r.abs(Json.str(g, "goods_img")), "goods_attr",
					CartCalls.attr(g, rec.getAsJsonArray("spec")), "goods_price", Json.money(price(r.store, rec, g)),
					"goods_number", Json.str(rec, "goods_number"), "is_checked", Json.str(rec, "is_checked"), "integral",
					integral(rec, g)));
		}
		JsonArray ships = new JsonArray();
		for (JsonObject s : r.store.all("shippings", "suppliers_id", p.supp)) {
			ships.add(Json.obj("shipping_id", Json.str(s, "shipping_id"), "shipping_name", Json.str(s, "shipping_name"),
					"shipping_fee", Json.str(s, "shipping_fee"), "point_address", Json.str(s, "point_address"),
					"point_time", Json.str(s, "point_time")));
		}
		JsonArray bonuses = new JsonArray();
		for (JsonObject b : bonuses(r, p)) {
			JsonObject t = r.store.find("coupon_types", "type_id", Json.str(b, "type_id"));
			bonuses.add(Json.obj("bonus_id", Json.str(b, "bonus_id"), "type_name", Json.str(t, "type_name"),
					"type_money", Json.str(t, "type_money")));
		}
		return Json.obj("suppliers_id", p.supp, "suppliers_name", Json.str(store, "suppliers_name"), "logo",
				r.abs(Json.str(store, "supp_logo")), "goods_list", lines, "shipping_list", ships, "bonus_list", bonuses,
				"shipping_id", Json.str(p.shipping, "shipping_id"), "bonus_id", p.bonus == null ? "0"
						: Json.str(p.bonus, "bonus_id"), "goods_amount", Json.money(p.goods), "shipping_fee",
				Json.money(Json.dec(p.shipping, "shipping_fee")), "bonus", Json.money(p.bonusMoney), "integral",
				p.integral);
	}

	private static JsonObject total(List<Part> parts) {
		double goods = 0, fee = 0, bonus = 0, amount = 0;
		long integral = 0;
		for (Part p : parts) {
			goods += p.goods;
			fee += Json.dec(p.shipping, "shipping_fee");
			bonus += p.bonusMoney;
			amount += p.amount();
			integral += p.integral;
		}
		return Json.obj("goods_amount", Json.money(goods), "shipping_fee", Json.money(fee), "bonus", Json.money(bonus),
				"amount", Json.money(amount), "integral", integral);
	}
}
