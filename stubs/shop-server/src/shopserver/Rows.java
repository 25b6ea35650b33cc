// Stand-in for the shop's server, which can't be had here: reply rows that several areas share.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Rows {

	/** Stage of an order as the personal centre counts it. */
	static final int UNPAID = 1, UNSHIPPED = 2, SHIPPED = 3, UNCOMMENTED = 4, OTHER = 0;

	private Rows() {
	}

	/**
	 * The goods row that the grids and lists read: ids, name, brief, images, prices, stock, sales,
	 * collect "0"|"1" for the caller's user_id, tags ts_a..ts_d, and info {"info":{ts_*, shop_price}}.
	 */
	static JsonObject goods(Req r, JsonObject g) {
		String img = r.abs(Json.str(g, "goods_img"));
		JsonArray tags = g.getAsJsonArray("tags");
		JsonObject info = Json.obj("shop_price", Json.str(g, "shop_price"));
		JsonObject row = Json.obj("goods_id", Json.str(g, "goods_id"), "goods_name", Json.str(g, "goods_name"),
				"goods_brief", Json.str(g, "goods_brief"), "goods_img", img, "goods_thumb", img, "little_img", img,
				"shop_price", Json.str(g, "shop_price"), "market_price", Json.str(g, "market_price"),
				"team_price", Json.str(g, "team_price"), "team_num", Json.str(g, "team_num"),
				"goods_number", Json.str(g, "goods_number"), "buy_num", Json.str(g, "buy_num"),
				"suppliers_id", Json.str(g, "suppliers_id"), "collect", collected(r, g) ? "1" : "0");
		for (int i = 0; i < 4; i++) {
			String tag = tags != null && i < tags.size() ? tags.get(i).getAsString() : "";
			row.addProperty("ts_" + (char) ('a' + i), tag);
			info.addProperty("ts_" + (char) ('a' + i), tag);
		}
		row.add("info", Json.obj("info", info));
		return row;
	}

	static boolean collected(Req r, JsonObject g) {
		for (JsonObject c : r.store.all("collects", "user_id", r.uid())) {
			if (Json.str(c, "goods_id").equals(Json.str(g, "goods_id"))) {
				return true;
			}
		}
		return false;
	}

	/** The page of rows asked for by page (from 1) and page_size (default given). */
	static JsonArray page(Req r, List<JsonObject> rows, int defaultSize) {
		int size = Math.max(1, r.num("page_size", defaultSize));
		int from = (Math.max(1, r.num("page", 1)) - 1) * size;
		return Json.arr(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	/** The goods whose flag is set, in id order. */
	static List<JsonObject> flagged(Store store, String flag) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : store.all("goods", null, null)) {
			if (Json.flag(g, flag)) {
				out.add(g);
			}
		}
		return out;
	}

	/** The flash sale of the goods, or null. */
	static JsonObject spike(Store store, JsonObject g) {
		return store.find("spikes", "goods_id", Json.str(g, "goods_id"));
	}

	/** Flash-sale state: "1" running, "2" not started, "3" sold out, "0" over or none. */
	static String spikeStatus(JsonObject spike, JsonObject g) {
		long now = Store.now();
		if (spike == null) {
			return "0";
		} else if (now < Json.num(spike, "start")) {
			return "2";
		} else if (Json.num(g, "goods_number") <= 0) {
			return "3";
		}
		return now < Json.num(spike, "end") ? "1" : "0";
	}

	static String date(long epochSeconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(epochSeconds * 1000));
	}

	/** Where the order stands: UNPAID, UNSHIPPED, SHIPPED, UNCOMMENTED (received, a line not yet appraised) or OTHER. */
	static int orderStage(JsonObject o) {
		long status = Json.num(o, "order_status"), pay = Json.num(o, "pay_status"),
				ship = Json.num(o, "shipping_status");
		if (status >= 2) {
			return OTHER;
		} else if (pay == 0) {
			return UNPAID;
		} else if (ship == 0) {
			return UNSHIPPED;
		} else if (ship == 1) {
			return SHIPPED;
		}
		for (JsonObject line : Json.objects(o.getAsJsonArray("goods"))) {
			if (Json.str(line, "comment").isEmpty()) {
				return UNCOMMENTED;
			}
		}
		return OTHER;
	}
}
