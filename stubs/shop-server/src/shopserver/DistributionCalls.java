// Stand-in for the shop's server, which can't be had here: distribution (allies by level, commissions,
// the poster), the store application with its trades (op=ucenter) and the points mall list and detail
// (op=exchange; the exchange itself is CheckoutCalls' exchange/buy).
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DistributionCalls {

	/** Allies per page, as MyAlly counts its pages. */
	private static final int PAGE = 20;

	private DistributionCalls() {
	}

	static void register(Router r) {
		r.on("ucenter/level", DistributionCalls::allies);
		r.on("ucenter/moneycheck", DistributionCalls::commissions);
		r.on("ucenter/share_code_show", DistributionCalls::poster);
		r.on("ucenter/poster", DistributionCalls::posterPage);
		r.on("ucenter/get_trade", DistributionCalls::trades);
		r.on("ucenter/apply_settled", DistributionCalls::apply);
		r.on("exchange/list", DistributionCalls::exchangeList);
		r.on("exchange/view", DistributionCalls::exchangeView);
	}

	/** The users n levels below the user (1: those the user referred, by parent_id). */
	static List<JsonObject> level(Store store, String uid, int n) {
		List<JsonObject> level = new ArrayList<JsonObject>();
		if (store.user(uid) != null) {
			level.add(store.user(uid));
		}
		for (int i = 0; i < n; i++) {
			List<JsonObject> next = new ArrayList<JsonObject>();
			for (JsonObject parent : level) {
				next.addAll(store.all("users", "parent_id", Json.str(parent, "user_id")));
			}
			level = next;
		}
		return level;
	}

	/** The name a user is shown under: the nickname, else the phone. */
	private static String name(JsonObject user) {
		return Json.str(user, "uname").isEmpty() ? Json.str(user, "mobile_phone") : Json.str(user, "uname");
	}

	/**
	 * user_id, level (1-3), page (from 1, 20 a page): {"error":0,"follows_total","follows":[{user_id,
	 * headimgurl, user_name}]}; {"error":1,"follows_total":0} for none.
	 */
	static Object allies(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		int n = r.num("level", 0);
		for (JsonObject u : n < 1 || n > 3 ? new ArrayList<JsonObject>() : level(r.store, r.uid(), n)) {
			rows.add(Json.obj("user_id", Json.str(u, "user_id"), "headimgurl", r.abs(Json.str(u, "headimgurl")),
					"user_name", name(u)));
		}
		if (rows.isEmpty()) {
			return Json.obj("error", 1, "follows_total", 0);
		}
		return Json.obj("error", 0, "follows_total", rows.size(), "follows", Rows.page(r, rows, PAGE));
	}

	/**
	 * The user's commissions: one per paid, not cancelled order of a user 1-3 levels below, at the
	 * level's rate (settings.dist_rates) of its goods amount; settled once the order is received.
	 * user_id, checked ("1" settled, "2" unsettled, else all), uid (only that buyer's orders):
	 * {"error":0,"moneyList":[{order_id, level, amount, money, buy_user, update_at ("0" unsettled,
	 * else the order's date)}]}, newest first; {"error":1,"content","moneyList":[]} for none.
	 */
	static Object commissions(Req r) {
		JsonArray rates = r.store.settings().getAsJsonArray("dist_rates");
		String checked = r.p("checked");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int n = 1; n <= 3; n++) {
			for (JsonObject buyer : level(r.store, r.uid(), n)) {
				if (!r.p("uid").isEmpty() && !r.p("uid").equals(Json.str(buyer, "user_id"))) {
					continue;
				}
				for (JsonObject o : r.store.all("orders", "user_id", Json.str(buyer, "user_id"))) {
					boolean settled = Json.num(o, "shipping_status") == 2;
					if (Json.num(o, "pay_status") != 2 || Json.num(o, "order_status") == 2
							|| checked.equals("1") && !settled || checked.equals("2") && settled) {
						continue;
					}
					double amount = 0;
					for (JsonObject line : Json.objects(o.getAsJsonArray("goods"))) {
						amount += Json.dec(line, "goods_price") * Json.num(line, "goods_number");
					}
					rows.add(Json.obj("order_id", Json.str(o, "order_id"), "level", String.valueOf(n), "amount",
							Json.money(amount), "money", Json.money(amount * rates.get(n - 1).getAsDouble()),
							"buy_user", name(buyer), "update_at",
							settled ? Rows.date(Json.num(o, "add_time"), "yyyy-MM-dd HH:mm") : "0"));
				}
			}
		}
		if (rows.isEmpty()) {
			return Json.obj("error", 1, "content", "暂无记录", "moneyList", new JsonArray());
		}
		Collections.sort(rows, (a, b) -> Long.compare(Json.num(b, "order_id"), Json.num(a, "order_id")));
		return Json.obj("error", 0, "moneyList", Json.arr(rows));
	}

	/**
	 * The user's poster: user_id; force=1 makes it anew with text as its slogan ("" none).
	 * {"content": URL of the poster page} or {"error":1,"content":""} for an unknown user.
	 */
	static Object poster(Req r) {
		if (r.user() == null) {
			return Json.obj("error", 1, "content", "");
		}
		JsonObject poster = r.store.find("posters", "user_id", r.uid());
		if (poster == null) {
			poster = r.store.add("posters", Json.obj("user_id", r.uid(), "text", "", "version", 0));
		}
		if (r.p("force").equals("1")) {
			poster.addProperty("text", r.p("text"));
			poster.addProperty("version", Json.num(poster, "version") + 1);
		}
		return Json.obj("content", r.abs("app/app.php?op=ucenter&act=poster&user_id=" + r.uid() + "&v="
				+ Json.num(poster, "version")));
	}

	/** The poster page (HTML) of user_id: the shop's picture, the user's name and code, the slogan if any. */
	static Object posterPage(Req r) {
		JsonObject user = r.user();
		if (user == null) {
			return "<html><body>用户不存在</body></html>";
		}
		String text = Json.str(r.store.find("posters", "user_id", r.uid()), "text").replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;");
		return "<html><body style=\"text-align:center\"><img src=\"" + r.abs("images/poster.png")
				+ "\" width=\"100%\"/><p>" + name(user) + " 邀您一起来逛</p><p>推荐码：" + r.uid() + "</p>"
				+ (text.isEmpty() ? "" : "<h2>" + text + "</h2>") + "</body></html>";
	}

	/** The trades a store may choose: {"error":"0","content":[{id, name, children:[{id, name}]}]}, "1" for none. */
	static Object trades(Req r) {
		JsonArray trades = r.store.list("trades");
		return Json.obj("error", trades.size() == 0 ? "1" : "0", "content", trades);
	}

	/** The trade (or sub-trade) of that id, or null. */
	private static JsonObject trade(Store store, String id) {
		for (JsonObject t : Json.objects(store.list("trades"))) {
			List<JsonObject> all = Json.objects(t.getAsJsonArray("children"));
			all.add(t);
			for (JsonObject x : all) {
				if (Json.str(x, "id").equals(id)) {
					return x;
				}
			}
		}
		return null;
	}

	/**
	 * Application to open a store: user_id, suppliers_name, hangye_id (trade), province, city, district
	 * (names), address (the detail line), real_name, phone, user_name, password (the back office login;
	 * checked, not kept here). One open application per user, back office logins unique.
	 * {"error":0,"content":msg} recorded (store_applies, status 0 waiting), {"error":1,"content":msg}.
	 */
	static Object apply(Req r) {
		JsonObject user = r.user();
		String[] need = { "suppliers_name", "请填写店铺入驻名称", "hangye_id", "请选择经营行业", "province", "请选择省市区",
				"city", "请选择省市区", "district", "请选择省市区", "address", "请填写详细地址", "real_name", "请填写店铺负责人",
				"phone", "请填写负责人手机号", "user_name", "请填写管理后台登录账号", "password", "请填写管理后台登录密码" };
		String err = user == null ? "请先登录" : Json.num(user, "suppliers_id") > 0 ? "您已入驻，无需再次申请" : null;
		for (int i = 0; i < need.length && err == null; i += 2) {
			err = r.p(need[i]).isEmpty() ? need[i + 1] : null;
		}
		err = err != null ? err : !r.p("phone").matches("1\\d{10}") ? "请输入正确格式手机号码"
				: trade(r.store, r.p("hangye_id")) == null ? "请选择经营行业" : null;
		for (JsonObject a : r.store.all("store_applies", null, null)) {
			if (err == null && Json.num(a, "status") == 0 && Json.str(a, "user_id").equals(r.uid())) {
				err = "您的入驻申请正在审核中";
			} else if (err == null && Json.str(a, "user_name").equals(r.p("user_name"))) {
				err = "该登录账号已被使用";
			}
		}
		if (err != null) {
			return Json.obj("error", 1, "content", err);
		}
		r.store.add("store_applies", Json.obj("apply_id", r.store.nextId("store_applies", "apply_id"), "user_id",
				user.get("user_id"), "suppliers_name", r.p("suppliers_name"), "trade_id", r.p("hangye_id"),
				"province", r.p("province"), "city", r.p("city"), "district", r.p("district"), "address",
				r.p("address"), "real_name", r.p("real_name"), "phone", r.p("phone"), "user_name", r.p("user_name"),
				"status", 0, "add_time", Store.now()));
		return Json.obj("error", 0, "content", "入驻申请已提交，请等待审核");
	}

	/** Goods for points: {"content":[{goods_id, goods_img, goods_name, shop_price, exchange_integral}]}, {"content":null} for none. */
	static Object exchangeList(Req r) {
		JsonArray rows = new JsonArray();
		for (JsonObject g : Rows.flagged(r.store, "is_exchange")) {
			rows.add(Json.obj("goods_id", Json.str(g, "goods_id"), "goods_img", r.abs(Json.str(g, "goods_img")),
					"goods_name", Json.str(g, "goods_name"), "shop_price", Json.str(g, "shop_price"),
					"exchange_integral", Json.str(g, "exchange_integral")));
		}
		return Json.obj("content", rows.size() == 0 ? null : rows);
	}

	/**
	 * goods_id of goods for points: {"content":{"goods_info":{goods_id, goods_name, goods_brief,
	 * exchange_integral}, "goods_gallery":[{img_url}], "properties":{"spe":[{name, attr_type,
	 * values:[{id, label}]}]}}}; {"error":1,"content":msg} for other goods.
	 */
	static Object exchangeView(Req r) {
		JsonObject g = r.store.goods(r.p("goods_id"));
		if (g == null || !Json.flag(g, "is_exchange")) {
			return Json.obj("error", 1, "content", "该商品不能兑换");
		}
		JsonArray gallery = new JsonArray();
		for (JsonElement path : g.getAsJsonArray("gallery")) {
			gallery.add(Json.obj("img_url", r.abs(path.getAsString())));
		}
		JsonArray spe = new JsonArray();
		for (JsonObject s : Json.objects(g.getAsJsonArray("specs"))) {
			JsonArray values = new JsonArray();
			for (JsonObject v : Json.objects(s.getAsJsonArray("values"))) {
				values.add(Json.obj("id", Json.str(v, "id"), "label", Json.str(v, "label")));
			}
			spe.add(Json.obj("name", Json.str(s, "name"), "attr_type", Json.str(s, "attr_type"), "values", values));
		}
		JsonObject info = Json.obj("goods_id", Json.str(g, "goods_id"), "goods_name", Json.str(g, "goods_name"),
				"goods_brief", Json.str(g, "goods_brief"), "exchange_integral", Json.str(g, "exchange_integral"));
		return Json.obj("error", 0, "content", Json.obj("goods_info", info, "goods_gallery", gallery, "properties",
				Json.obj("spe", spe)));
	}
}
