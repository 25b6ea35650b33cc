// Stand-in for the shop's server, which can't be had here: the wallet (op=ucenter): account details,
// apply records (withdraw and recharge requests), cancelling one, and withdrawing.
package shopserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class WalletCalls {

	private WalletCalls() {
	}

	static void register(Router r) {
		r.on("ucenter/account_detail", WalletCalls::details);
		r.on("ucenter/account_log", WalletCalls::applies);
		r.on("ucenter/cancel", WalletCalls::cancel);
		r.on("ucenter/act_account", WalletCalls::withdraw);
	}

	/**
	 * user_id, page: {"error":0,"surplus_amount" (balance),"dist_amount" (commission),"account_log":
	 * [{change_time, type, amount (signed), change_desc}]}, newest first; the list is [] for none.
	 */
	static Object details(Req r) {
		JsonArray rows = new JsonArray();
		for (JsonObject l : newest(r.store.all("account_log", "user_id", r.uid()), "change_time")) {
			double amount = Json.dec(l, "amount");
			rows.add(Json.obj("change_time", Rows.date(Json.num(l, "change_time"), "yyyy-MM-dd HH:mm"), "type",
					Json.str(l, "type"), "amount", (amount > 0 ? "+" : "") + Json.money(amount), "change_desc",
					Json.str(l, "change_desc")));
		}
		return head(r, rows);
	}

	/**
	 * user_id, page: the same head, "account_log" holding the withdraw (process_type 1) and recharge
	 * (0) requests: [{id, add_time, type, amount, pay_status "未确认"|"已确认", process_type, user_note}].
	 */
	static Object applies(Req r) {
		JsonArray rows = new JsonArray();
		for (JsonObject a : newest(r.store.all("account_apply", "user_id", r.uid()), "add_time")) {
			boolean withdraw = Json.num(a, "process_type") == 1;
			rows.add(Json.obj("id", Json.str(a, "id"), "add_time", Rows.date(Json.num(a, "add_time"), "yyyy-MM-dd HH:mm"),
					"type", withdraw ? "提现" : "充值", "amount", Json.str(a, "amount"), "pay_status",
					Json.flag(a, "is_paid") ? "已确认" : "未确认", "process_type", withdraw ? "1" : "0", "user_note",
					Json.str(a, "user_note")));
		}
		return head(r, rows);
	}

	private static JsonObject head(Req r, JsonArray rows) {
		JsonObject user = r.user();
		return Json.obj("error", user == null ? 1 : 0, "surplus_amount", Json.money(Json.dec(user, "surplus")),
				"dist_amount", Json.money(Json.dec(user, "commission")), "account_log", rows);
	}

	private static List<JsonObject> newest(List<JsonObject> rows, String timeKey) {
		List<JsonObject> out = new ArrayList<JsonObject>(rows);
		out.sort((a, b) -> Long.compare(Json.num(b, timeKey), Json.num(a, timeKey)));
		return out;
	}

	/** user_id, id: the user's unconfirmed request is dropped. {"error":"0"} done, {"error":"1"} refused. */
	static Object cancel(Req r) {
		for (JsonObject a : r.store.all("account_apply", "id", r.p("id"))) {
			if (Json.str(a, "user_id").equals(r.uid()) && !Json.flag(a, "is_paid")) {
				r.store.list("account_apply").remove(a);
				return Json.obj("error", "0", "content", "已取消");
			}
		}
		return Json.obj("error", "1", "content", "该申请不能取消");
	}

	/**
	 * Withdraw request: user_id, amount, user_note. Up to the balance less the withdrawals still
	 * waiting, it becomes an unconfirmed record (the balance goes down when the shop confirms it).
	 * {"error":"1","content":msg} done, {"error":"0","content":msg} refused.
	 */
	static Object withdraw(Req r) {
		JsonObject user = r.user();
		double amount = r.p("amount").matches("\\d+(\\.\\d{1,2})?") ? Double.parseDouble(r.p("amount")) : 0;
		if (user == null) {
			return Json.obj("error", "0", "content", "请先登录");
		} else if (!(amount > 0)) {
			return Json.obj("error", "0", "content", "请输入正确的提现金额");
		} else if (r.p("user_note").isEmpty()) {
			return Json.obj("error", "0", "content", "请输入会员备注");
		}
		double free = Json.dec(user, "surplus");
		for (JsonObject a : r.store.all("account_apply", "user_id", r.uid())) {
			free -= Json.num(a, "process_type") == 1 && !Json.flag(a, "is_paid") ? Json.dec(a, "amount") : 0;
		}
		if (amount > free + 0.001) {
			return Json.obj("error", "0", "content", "余额不足，可提现" + Json.money(Math.max(0, free)) + "元");
		}
		r.store.add("account_apply", Json.obj("id", r.store.nextId("account_apply", "id"), "user_id", user.get("user_id"),
				"amount", Json.money(amount), "process_type", 1, "is_paid", 0, "user_note", r.p("user_note"), "add_time",
				Store.now()));
		return Json.obj("error", "1", "content", "提现申请已提交，请等待审核");
	}
}
