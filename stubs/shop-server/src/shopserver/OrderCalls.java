// Stand-in for the shop's server, which can't be had here: the user's orders (op=ucenter), the
// verification QR image (op=orderqrcode), the Alipay results of orders (op=flows, op=flow) and the
// express tracking (the path /plugins/juhe/app_kuaidi.php).
package shopserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OrderCalls {

	/** composite_status of order_list: 100 to pay, 101 to ship, 102 to receive, 103 to appraise; "" lists all. */
	static final int AWAIT_PAY = 100;
	private static final int PAGE_SIZE = 10;
	private static final Random RANDOM = new Random();

	private OrderCalls() {
	}

	static void register(Router r) {
		r.on("ucenter/order_list", OrderCalls::list);
		r.on("ucenter/order_detail", OrderCalls::detail);
		r.on("ucenter/cancel_order", OrderCalls::cancel);
		r.on("ucenter/affirm_received", OrderCalls::received);
		r.on("ucenter/create_comment", OrderCalls::comment);
		r.on("orderqrcode/*", OrderCalls::qrcode);
		r.on("flows/alipayresult", OrderCalls::alipayResult);
		r.on("flow/alipayresult", OrderCalls::alipayResult);
		r.on("/plugins/juhe/app_kuaidi.php/*", OrderCalls::tracking);
	}

	/**
	 * user_id, composite_status, page (10 a page, newest first): {"error":0,"content":[order rows]}, or
	 * {"error":1,"content":"暂无订单"} when the page is empty.
	 */
	static Object list(Req r) {
		int wanted = r.num("composite_status", 0) - AWAIT_PAY + Rows.UNPAID;
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonObject o : r.store.all("orders", "user_id", r.uid())) {
			if (wanted < Rows.UNPAID || wanted > Rows.UNCOMMENTED || Rows.orderStage(o) == wanted) {
				orders.add(o);
			}
		}
		orders.sort(Comparator.comparingLong((JsonObject o) -> Json.num(o, "add_time")).reversed());
		int from = (Math.max(1, r.num("page", 1)) - 1) * PAGE_SIZE;
		JsonArray content = new JsonArray();
		for (JsonObject o : orders.subList(Math.min(from, orders.size()), Math.min(from + PAGE_SIZE, orders.size()))) {
			content.add(row(r, o));
		}
		return content.size() == 0 ? Json.obj("error", 1, "content", "暂无订单") : Json.obj("error", 0, "content", content);
	}

	/**
	 * One order as the list and the detail read it: ids, store, status text "已确认,已付款,已签收",
	 * goods_num, total_fee, pay_status, handler (the buttons), codes, shipping, pay_online (an unpaid
	 * WeChat order) and goods_list [{goods_id, goods_thumb, goods_name, goods_attr, goods_price,
	 * goods_number, comment, refund_money}].
	 */
	static JsonObject row(Req r, JsonObject o) {
		JsonObject shop = r.store.find("stores", "suppliers_id", Json.str(o, "suppliers_id"));
		JsonArray lines = new JsonArray();
		long pieces = 0;
		for (JsonObject line : Json.objects(o.getAsJsonArray("goods"))) {
			JsonObject g = r.store.goods(Json.str(line, "goods_id"));
			lines.add(Json.obj("goods_id", Json.str(line, "goods_id"), "goods_thumb", r.abs(Json.str(g, "goods_img")),
					"goods_name", Json.str(g, "goods_name"), "goods_attr", Json.str(line, "goods_attr"),
					"goods_price", Json.str(line, "goods_price"), "goods_number", Json.str(line, "goods_number"),
					"comment", Json.str(line, "comment"), "refund_money", Json.str(line, "goods_price")));
			pieces += Json.num(line, "goods_number");
		}
		JsonObject row = Json.obj("order_id", Json.str(o, "order_id"), "order_sn", Json.str(o, "order_sn"),
				"supp_logo", r.abs(Json.str(shop, "supp_logo")), "suppliers_name", Json.str(shop, "suppliers_name"),
				"order_status", statusText(o), "goods_num", String.valueOf(pieces), "total_fee", Json.money(total(o)),
				"pay_status", Json.str(o, "pay_status"), "shipping_status", Json.str(o, "shipping_status"),
				"handler", handler(r.store, o), "extension_code", Json.str(o, "extension_code"),
				"team_sign", Json.str(o, "team_sign"), "invoice_no", Json.str(o, "invoice_no"),
				"shipping_name", Json.str(o, "shipping_name"), "pay_code", Json.str(o, "pay_code"),
				"goods_list", lines);
		if (Rows.orderStage(o) == Rows.UNPAID && Json.str(o, "pay_code").equals("wxpay")) {
			row.add("pay_online", payOnline(r.store, o));
		}
		return row;
	}

	/** "order,pay,shipping" in words, e.g. "已确认,已付款,已签收". */
	static String statusText(JsonObject o) {
		String[] order = { "未确认", "已确认", "已取消" }, pay = { "未付款", "付款中", "已付款" },
				ship = { "未发货", "已发货", "已签收" };
		return order[(int) Math.min(2, Json.num(o, "order_status"))] + "," + pay[(int) Math.min(2, Json.num(o, "pay_status"))]
				+ "," + ship[(int) Math.min(2, Json.num(o, "shipping_status"))];
	}

	/** Goods, plus shipping, less the coupon. */
	static double total(JsonObject o) {
		double sum = 0;
		for (JsonObject line : Json.objects(o.getAsJsonArray("goods"))) {
			sum += Json.dec(line, "goods_price") * Json.num(line, "goods_number");
		}
		return Math.max(0, sum + Json.dec(o, "shipping_fee") - Json.dec(o, "bonus"));
	}

	/**
	 * The row's buttons: unpaid "待付款" (pay, cancel); paid and waiting: a group buy by its team
	 * ("团购进行中", "组团成功", "组团成功核销" for self-pickup, "组团失败已退款"), a self-pickup order
	 * (point_id) "核销"; shipped "查看物流确认收货"; received with lines to appraise "去评价"; else "".
	 */
	static String handler(Store store, JsonObject o) {
		boolean pickup = Json.num(o, "point_id") > 0;
		switch (Rows.orderStage(o)) {
		case Rows.UNPAID:
			return "待付款";
		case Rows.UNSHIPPED:
			if (Json.str(o, "extension_code").equals("team_goods")) {
				JsonObject team = store.find("teams", "team_sign", Json.str(o, "team_sign"));
				if (team != null && team.getAsJsonArray("members").size() >= Json.num(team, "team_num")) {
					return pickup ? "组团成功核销" : "组团成功";
				}
				return team == null || Store.now() >= Json.num(team, "end") ? "组团失败已退款" : "团购进行中";
			}
			return pickup ? "核销" : "";
		case Rows.SHIPPED:
			return "查看物流确认收货";
		case Rows.UNCOMMENTED:
			return "去评价";
		default:
			return "";
		}
	}

	/**
	 * The app's WeChat pay parameters for the order (settings wx_appid, wx_partnerid), signed with the
	 * MD5 of the sorted pairs, upper case: {"jsApiParameters":{appid, partnerid, prepayid, package,
	 * noncestr, timestamp, sign}}. The prepay id is this server's own: WeChat is not here.
	 */
	static JsonObject payOnline(Store store, JsonObject o) {
		JsonObject s = store.settings();
		Map<String, String> p = new TreeMap<String, String>();
		p.put("appid", Json.str(s, "wx_appid"));
		p.put("partnerid", Json.str(s, "wx_partnerid"));
		p.put("prepayid", "wx" + Json.str(o, "order_sn") + Store.now());
		p.put("package", "Sign=WXPay");
		p.put("noncestr", Long.toHexString(RANDOM.nextLong()));
		p.put("timestamp", String.valueOf(Store.now()));
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		p.put("sign", md5(text.toString()).toUpperCase());
		JsonObject params = new JsonObject();
		for (Map.Entry<String, String> e : p.entrySet()) {
			params.addProperty(e.getKey(), e.getValue());
		}
		return Json.obj("jsApiParameters", params);
	}

	private static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The order of the user named by user_id, or null. */
	static JsonObject order(Req r) {
		JsonObject o = r.store.find("orders", "order_id", r.p("order_id"));
		return o != null && Json.str(o, "user_id").equals(r.uid()) ? o : null;
	}

	/**
	 * user_id, order_id: {"error":0,"content":{the row, and pay_name, add_time, consignee, mobile,
	 * address, goods_amount, shipping_fee, bonus, point_address, point_time}} or {"error":1,...}.
	 */
	static Object detail(Req r) {
		JsonObject o = order(r);
		if (o == null) {
			return Json.obj("error", 1, "content", "订单不存在");
		}
		JsonObject row = row(r, o);
		JsonObject a = o.has("consignee") ? o : r.store.find("addresses", "address_id", Json.str(o, "address_id"));
		String place = "";
		for (String key : new String[] { "province", "city", "district" }) {
			place += Json.str(r.store.find("regions", "region_id", Json.str(a, key)), "region_name");
		}
		row.addProperty("pay_name", Json.str(o, "pay_code").equals("alipay") ? "支付宝"
				: Json.str(o, "pay_code").equals("wxpay") ? "微信支付" : "余额支付");
		row.addProperty("add_time", Rows.date(Json.num(o, "add_time"), "yyyy-MM-dd HH:mm:ss"));
		row.addProperty("consignee", Json.str(a, "consignee"));
		row.addProperty("mobile", Json.str(a, "mobile"));
		row.addProperty("address", place + Json.str(a, "address"));
		row.addProperty("goods_amount", Json.money(total(o) - Json.dec(o, "shipping_fee") + Json.dec(o, "bonus")));
		row.addProperty("shipping_fee", Json.money(Json.dec(o, "shipping_fee")));
		row.addProperty("bonus", Json.money(Json.dec(o, "bonus")));
		row.addProperty("point_address", Json.str(o, "point_address"));
		row.addProperty("point_time", Json.str(o, "point_time"));
		return Json.obj("error", 0, "content", row);
	}

	/**
	 * user_id, order_id: an unpaid order is cancelled; what placing it took goes back (stock, its
	 * coupon, the points of an exchange). {"error":0|1,"content":msg}
	 */
	static Object cancel(Req r) {
		JsonObject o = order(r);
		if (o == null || Rows.orderStage(o) != Rows.UNPAID) {
			return Json.obj("error", 1, "content", "该订单不能取消");
		}
		o.addProperty("order_status", 2);
		for (JsonObject line : Json.objects(o.getAsJsonArray("goods"))) {
			JsonObject g = r.store.goods(Json.str(line, "goods_id"));
			if (g != null) {
				g.addProperty("goods_number", Json.num(g, "goods_number") + Json.num(line, "goods_number"));
			}
		}
		JsonObject bonus = Json.num(o, "bonus_id") > 0 ? r.store.find("bonuses", "bonus_id", Json.str(o, "bonus_id")) : null;
		if (bonus != null) {
			bonus.addProperty("order_id", 0);
		}
		JsonObject user = r.user();
		user.addProperty("integral", Json.num(user, "integral") + Json.num(o, "integral"));
		return Json.obj("error", 0, "content", "订单已取消");
	}

	/** user_id, order_id: a shipped order becomes received (its lines wait to be appraised). {"error":0|1,"content":msg} */
	static Object received(Req r) {
		JsonObject o = order(r);
		if (o == null || Rows.orderStage(o) != Rows.SHIPPED) {
			return Json.obj("error", 1, "content", "该订单不能确认收货");
		}
		o.addProperty("shipping_status", 2);
		return Json.obj("error", 0, "content", "已确认收货");
	}

	/**
	 * user_id, order_id, id_value (goods), comment_rank, content: appraises a line of a received
	 * order, once; the goods gets the comment. {"message":msg}
	 */
	static Object comment(Req r) {
		JsonObject o = order(r);
		JsonObject line = null;
		for (JsonObject l : Json.objects(o == null ? null : o.getAsJsonArray("goods"))) {
			if (Json.str(l, "goods_id").equals(r.p("id_value")) && Json.str(l, "comment").isEmpty()) {
				line = l;
			}
		}
		double rank = r.p("comment_rank").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.p("comment_rank")) : 0;
		if (line == null || Json.num(o, "shipping_status") != 2) {
			return Json.obj("message", "该商品不能评价");
		} else if (r.p("content").isEmpty() || rank < 1 || rank > 5) {
			return Json.obj("message", "请填写评价内容和评分");
		}
		line.addProperty("comment", r.p("content"));
		JsonObject g = r.store.goods(r.p("id_value"));
		if (g != null) {
			g.getAsJsonArray("comments").add(Json.obj("user_id", Json.num(o, "user_id"), "content", r.p("content"),
					"rank", Math.round(rank),
					"add_time", Rows.date(Store.now(), "yyyy-MM-dd HH:mm")));
		}
		return Json.obj("message", "评价成功");
	}

	/**
	 * user_id, order_id: the PNG of the QR code that the shop scans to hand over a paid self-pickup
	 * order (it holds the order number), or {"error":1,...} for any other order.
	 */
	static Object qrcode(Req r) throws Exception {
		JsonObject o = order(r);
		if (o == null || Rows.orderStage(o) != Rows.UNSHIPPED || Json.num(o, "point_id") <= 0) {
			return Json.obj("error", 1, "content", "该订单无需核销");
		}
		return ShopServer.qrPng(Json.str(o, "order_sn"));
	}

	/**
	 * user_id, order_id, resultstatus (Alipay's): 9000 pays the order, with the other stores' orders
	 * placed with it (their main_order_id), as the WeChat result does; anything else leaves it unpaid.
	 * {"error":0,"content":"支付成功"} or {"error":1,...}.
	 */
	static Object alipayResult(Req r) {
		JsonObject o = order(r);
		if (o == null || Json.num(o, "order_status") >= 2) {
			return Json.obj("error", 1, "content", "订单不存在或已取消");
		} else if (!r.p("resultstatus").equals("9000")) {
			return Json.obj("error", 1, "content", "支付未完成");
		}
		CheckoutCalls.payPlaced(r.store, o, "alipay");
		return Json.obj("error", 0, "content", "支付成功");
	}

	/**
	 * com (express name), nu (express number): the tracking of the shipped order with that number,
	 * newest first, as far as it has got by now (picked up 2 h after the order, on its way at 12 h,
	 * out for delivery at a day, signed for at two days once received):
	 * {"lists":[{"remark","datetime"}]}; [] for an unknown number.
	 */
	static Object tracking(Req r) {
		JsonObject o = r.store.find("orders", "invoice_no", r.p("nu"));
		JsonArray lists = new JsonArray();
		if (o == null || r.p("nu").isEmpty() || !Json.str(o, "shipping_name").equals(r.p("com"))) {
			return Json.obj("lists", lists);
		}
		boolean received = Json.num(o, "shipping_status") == 2;
		String[] remarks = { "【" + r.p("com") + "】已揽收，运单号" + r.p("nu"), "快件运输中", "快件派送中",
				received ? "已签收，感谢使用" + r.p("com") : null };
		long[] hours = { 2, 12, 24, 48 };
		for (int i = remarks.length - 1; i >= 0; i--) {
			long at = Json.num(o, "add_time") + hours[i] * 3600;
			if (remarks[i] != null && (at <= Store.now() || received)) {
				lists.add(Json.obj("remark", remarks[i], "datetime", Rows.date(Math.min(at, Store.now()), "yyyy-MM-dd HH:mm:ss")));
			}
		}
		return Json.obj("lists", lists);
	}

	/** Marks the order paid by the given code; the payer of a group-buy order joins its team. */
	static void paid(Store store, JsonObject o, String payCode) {
		if (Json.num(o, "pay_status") == 2) {
			return;
		}
		o.addProperty("pay_status", 2);
		o.addProperty("pay_code", payCode);
		o.addProperty("pay_time", Store.now());
		JsonObject team = store.find("teams", "team_sign", Json.str(o, "team_sign"));
		if (team == null) {
			return;
		}
		for (JsonElement member : team.getAsJsonArray("members")) {
			if (member.getAsString().equals(Json.str(o, "user_id"))) {
				return;
			}
		}
		team.getAsJsonArray("members").add(Json.num(o, "user_id"));
	}
}
