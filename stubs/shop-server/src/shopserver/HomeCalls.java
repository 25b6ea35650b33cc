// Stand-in for the shop's server, which can't be had here: home page calls (op=ad, op=acatall, op=index, op=spike).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeCalls {

	private HomeCalls() {
	}

	static void register(Router r) {
		r.on("ad/*", HomeCalls::ads);
		r.on("acatall/*", HomeCalls::categories);
		r.on("index/mall", HomeCalls::boutique);
		r.on("index/zero", HomeCalls::zero);
		r.on("index/team_list", HomeCalls::teamList);
		r.on("spike/*", HomeCalls::spikes);
	}

	/**
	 * position_name, num: {"error":0,"content":{"<ad_id>":{image,app_type,app_type_id}}};
	 * content is [] when the position has none.
	 */
	static Object ads(Req r) {
		JsonObject content = new JsonObject();
		int max = r.num("num", 10);
		for (JsonObject ad : r.store.all("ads", "position_name", r.p("position_name"))) {
			if (content.size() < max) {
				content.add(Json.str(ad, "ad_id"), Json.obj("image", r.abs(Json.str(ad, "image")),
						"app_type", Json.str(ad, "app_type"), "app_type_id", Json.str(ad, "app_type_id")));
			}
		}
		return Json.obj("error", 0, "content", content.size() == 0 ? new JsonArray() : content);
	}

	/**
	 * The category tree: {"error":0,"list":[{id,name,a_img,cat_id:[{id,name,a_img,cat_id:[...]}],
	 * brands:[{brand_id,brand_name,brand_logo}]}]} (brands on the top level only).
	 */
	static Object categories(Req r) {
		JsonArray list = new JsonArray();
		for (JsonObject c : Json.objects(r.store.list("categories"))) {
			JsonObject top = category(r, c);
			JsonArray brands = new JsonArray();
			if (c.has("brands")) {
				for (JsonElement id : c.getAsJsonArray("brands")) {
					JsonObject b = r.store.find("brands", "brand_id", id.getAsString());
					if (b != null) {
						brands.add(Json.obj("brand_id", Json.str(b, "brand_id"), "brand_name", Json.str(b, "brand_name"),
								"brand_logo", r.abs(Json.str(b, "brand_logo"))));
					}
				}
			}
			top.add("brands", brands);
			list.add(top);
		}
		return Json.obj("error", 0, "list", list);
	}

	private static JsonObject category(Req r, JsonObject c) {
		JsonArray children = new JsonArray();
		for (JsonObject child : Json.objects(c.getAsJsonArray("children"))) {
			children.add(category(r, child));
		}
		String id = Json.str(c, "id");
		return Json.obj("id", id, "name", Json.str(c, "name"), "a_img", r.abs("images/cat" + id + ".png"),
				"cat_id", children);
	}

	/** Boutique goods (is_best), page_size/page: {"error":0,"content":[goods rows]}. */
	static Object boutique(Req r) {
		return Json.obj("error", 0, "content", Rows.page(r, rows(r, Rows.flagged(r.store, "is_best")), 10));
	}

	/** Zero-yuan goods: {"error":0,"content":[goods rows + spike_status, now_time]}. */
	static Object zero(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : Rows.flagged(r.store, "is_zero")) {
			JsonObject row = Rows.goods(r, g);
			row.addProperty("spike_status", Rows.spikeStatus(Rows.spike(r.store, g), g));
			row.addProperty("now_time", String.valueOf(Store.now()));
			rows.add(row);
		}
		return Json.obj("error", 0, "content", Rows.page(r, rows, 10));
	}

	/** Group-buy goods (is_team) under cat_id (0 = all): {"error":0,"serv_time":now,"content":[goods rows]}. */
	static Object teamList(Req r) {
		String cat = r.p("cat_id");
		Set<String> cats = cat.isEmpty() || cat.equals("0") ? null : r.store.categoryAndBelow(cat);
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonObject g : Rows.flagged(r.store, "is_team")) {
			if (cats == null || cats.contains(Json.str(g, "cat_id"))) {
				goods.add(g);
			}
		}
		return Json.obj("error", 0, "serv_time", Store.now(), "content", Rows.page(r, rows(r, goods), 10));
	}

	/**
	 * Flash sales, type "" all, 1 running, 2 not started, 3 sold out: {"error":1,"content":[goods rows
	 * with team_price = the sale price, spike_status, promote_start_date1, promote_end_date1, now_time,
	 * start_date]} (sales that are over are left out).
	 */
	static Object spikes(Req r) {
		JsonArray content = new JsonArray();
		for (JsonObject s : Json.objects(r.store.list("spikes"))) {
			JsonObject g = r.store.goods(Json.str(s, "goods_id"));
			String status = g == null ? "0" : Rows.spikeStatus(s, g);
			if (!status.equals("0") && (r.p("type").isEmpty() || r.p("type").equals(status))) {
				JsonObject row = Rows.goods(r, g);
				row.addProperty("team_price", Json.str(s, "price"));
				row.addProperty("spike_status", status);
				row.addProperty("promote_start_date1", Json.str(s, "start"));
				row.addProperty("promote_end_date1", Json.str(s, "end"));
				row.addProperty("now_time", String.valueOf(Store.now()));
				row.addProperty("start_date", Rows.date(Json.num(s, "start"), "MM-dd HH:mm"));
				content.add(row);
			}
		}
		return Json.obj("error", 1, "content", content);
	}

	private static List<JsonObject> rows(Req r, List<JsonObject> goods) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : goods) {
			rows.add(Rows.goods(r, g));
		}
		return rows;
	}
}
