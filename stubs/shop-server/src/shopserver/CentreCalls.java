// Stand-in for the shop's server, which can't be had here: recharge, lucky-draw records and regions (op=ucenter).
package shopserver;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class CentreCalls {

	/** payment_id of the pay methods (as the checkout's pay list numbers them). */
	static final String PAY_WX = "4", PAY_ALIPAY = "5";

	private CentreCalls() {
	}

	static void register(Router r) {
		r.on("ucenter/account_deposit_act", CentreCalls::deposit);
		r.on("ucenter/account_deposit_resultalipay", CentreCalls::alipayResult);
		r.on("ucenter/account_deposit_resultwxpay", CentreCalls::wxpayResult);
		r.on("ucenter/luckdraw", CentreCalls::luckdrawRecords);
		r.on("ucenter/get_regions_list", CentreCalls::regions);
	}

	/**
	 * Recharge request: user_id, amount, user_note, payment_id (4 WeChat, 5 Alipay). Adds an
	 * unconfirmed recharge to the user's apply records and answers what the pay client needs:
	 * {"error":0,"order_sn","amount","pay_online":{"jsApiParameters":{...}}} (as an order's) for
	 * WeChat, {"error":0,"order_sn","amount","pay_online":"order info"} for Alipay;
	 * {"error":1,"content":msg} when refused.
	 */
	static Object deposit(Req r) {
		JsonObject user = r.user();
		double amount;
		try {
			amount = Double.parseDouble(r.p("amount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		String pay = r.p("payment_id");
		if (user == null) {
			return Json.obj("error", 1, "content", "登录已失效");
		} else if (!(amount > 0)) {
			return Json.obj("error", 1, "content", "请输入正确的充值金额");
		} else if (!pay.equals(PAY_WX) && !pay.equals(PAY_ALIPAY)) {
			return Json.obj("error", 1, "content", "请选择支付方式");
		}
		long id = r.store.nextId("account_apply", "id");
		long now = Store.now();
		String sn = Rows.date(now, "yyyyMMdd") + String.format("9%05d", id);
		String money = Json.money(amount);
		JsonObject apply = r.store.add("account_apply", Json.obj("id", id, "user_id", user.get("user_id"), "amount",
				money, "process_type", 0, "is_paid", 0, "user_note", r.p("user_note"), "add_time", now, "order_sn", sn,
				"payment_id", pay));
		Object online = pay.equals(PAY_WX) ? OrderCalls.payOnline(r.store, apply)
				: "out_trade_no=\"" + sn + "\"&subject=\"账户充值\"&total_fee=\"" + money + "\"";
		return Json.obj("error", 0, "content", "充值申请已提交", "order_sn", sn, "amount", money, "pay_online", online);
	}

	/** Alipay result: resultstatus, order_sn, user_id; "9000" confirms. {"error":0} or {"error":1,"content"}. */
	static Object alipayResult(Req r) {
		if (!r.p("resultstatus").equals("9000")) {
			return Json.obj("error", 1, "content", "支付未完成");
		}
		return confirm(r, "支付宝充值");
	}

	/** WeChat result (sent after WeChat reported paid): user_id, order_sn. {"error":0} or {"error":1,"content"}. */
	static Object wxpayResult(Req r) {
		return confirm(r, "微信充值");
	}

	/** Confirms the user's recharge order_sn once: balance up and an account-log line. */
	private static Object confirm(Req r, String desc) {
		JsonObject user = r.user();
		JsonObject apply = null;
		for (JsonObject a : r.store.all("account_apply", "order_sn", r.p("order_sn"))) {
			if (Json.str(a, "user_id").equals(r.uid()) && Json.num(a, "process_type") == 0) {
				apply = a;
			}
		}
		if (user == null || apply == null || r.p("order_sn").isEmpty()) {
			return Json.obj("error", 1, "content", "充值记录不存在");
		}
		if (!Json.flag(apply, "is_paid")) {
			apply.addProperty("is_paid", 1);
			user.addProperty("surplus", Json.money(Json.dec(user, "surplus") + Json.dec(apply, "amount")));
			r.store.add("account_log", Json.obj("log_id", r.store.nextId("account_log", "log_id"), "user_id",
					user.get("user_id"), "amount", Json.str(apply, "amount"), "type", "充值", "change_desc", desc,
					"change_time", Store.now()));
		}
		return Json.obj("error", 0, "content", "充值成功");
	}

	/**
	 * The user's lucky-draw orders (orders naming a luckdraw_id), composite_status "" all, 100 in
	 * progress, 101 waiting for the draw, 102 drawn: {"error":0,"orders":[{order_id, order_sn,
	 * suppliers_name, supp_logo, luckdraw_id, is_luckdraw (won), title, luck_status (drawn), start
	 * (the draw is running), goods_list:[{goods_name, goods_thumb}]}]}, {"error":1,"content"} for none.
	 */
	static Object luckdrawRecords(Req r) {
		String want = r.p("composite_status");
		JsonArray rows = new JsonArray();
		long now = Store.now();
		List<JsonObject> orders = r.store.all("orders", "user_id", r.uid());
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = orders.get(i);
			JsonObject draw = r.store.find("luckdraws", "id", Json.str(o, "luckdraw_id"));
			if (draw == null) {
				continue;
			}
			boolean drawn = Json.flag(draw, "luck_status");
			boolean running = now >= Json.num(draw, "start") && now < Json.num(draw, "end");
			String status = drawn ? "102" : running ? "100" : "101";
			if (!want.isEmpty() && !want.equals(status)) {
				continue;
			}
			boolean won = false;
			for (int k = 0; k < draw.getAsJsonArray("winners").size(); k++) {
				won |= draw.getAsJsonArray("winners").get(k).getAsString().equals(r.uid());
			}
			JsonArray goods = new JsonArray();
			for (JsonObject line : Json.objects(o.getAsJsonArray("goods"))) {
				JsonObject g = r.store.goods(Json.str(line, "goods_id"));
				goods.add(Json.obj("goods_name", Json.str(g, "goods_name"), "goods_thumb",
						r.abs(Json.str(g, "goods_img"))));
			}
			JsonObject store = r.store.find("stores", "suppliers_id", Json.str(o, "suppliers_id"));
			rows.add(Json.obj("order_id", Json.str(o, "order_id"), "order_sn", Json.str(o, "order_sn"),
					"suppliers_name", Json.str(store, "suppliers_name"), "supp_logo",
					r.abs(Json.str(store, "supp_logo")), "luckdraw_id", Json.str(draw, "id"), "is_luckdraw",
					won ? "1" : "0", "title", Json.str(draw, "title"), "luck_status", drawn ? "1" : "0", "start",
					running ? "1" : "0", "goods_list", goods));
		}
		return rows.size() == 0 ? Json.obj("error", 1, "content", "暂无记录") : Json.obj("error", 0, "orders", rows);
	}

	/** The regions under id (1 = the country's provinces): {"error":"0","list":[{region_id, region_name}]}, "1" for none. */
	static Object regions(Req r) {
		JsonArray list = new JsonArray();
		for (JsonObject g : r.store.all("regions", "parent_id", r.p("id"))) {
			list.add(Json.obj("region_id", Json.str(g, "region_id"), "region_name", Json.str(g, "region_name")));
		}
		return list.size() == 0 ? Json.obj("error", "1", "content", "无数据") : Json.obj("error", "0", "list", list);
	}

}
