// Stand-in for the shop's server, which can't be had here: browsing calls (op=search, op=mall, op=tuan, op=brand).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;

final class BrowseCalls {

	private BrowseCalls() {
	}

	static void register(Router r) {
		r.on("search/*", BrowseCalls::search);
		r.on("mall/*", BrowseCalls::mall);
		r.on("tuan/*", BrowseCalls::tuan);
		r.on("brand/*", BrowseCalls::brand);
	}

	/** keywords: {"error":0,"content":[goods rows]} of the goods whose name or brief holds every word. */
	static Object search(Req r) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject g : r.store.all("goods", null, null)) {
			String text = Json.str(g, "goods_name") + " " + Json.str(g, "goods_brief");
			boolean all = true;
			for (String word : r.p("keywords").split("\\s+")) {
				all &= text.contains(word);
			}
			if (all) {
				found.add(Rows.goods(r, g));
			}
		}
		return Json.obj("error", 0, "content", Json.arr(found));
	}

	/** cid ("" or 0 = all): {"error":0,"content":[goods rows]} of the category and those below it. */
	static Object mall(Req r) {
		return Json.obj("error", 0, "content", Json.arr(inCategory(r, r.store.all("goods", null, null))));
	}

	/** cid ("" or 0 = all), user_id: {"error":0,"content":[goods rows]} of the group-buy goods. */
	static Object tuan(Req r) {
		return Json.obj("error", 0, "content", Json.arr(inCategory(r, Rows.flagged(r.store, "is_team"))));
	}

	/**
	 * id: {"error":1,"brand_info":{brand_name,brand_logo,brand_desc},"content":[goods rows]};
	 * {"error":0,"brand_info":{...""},"content":[]} for an unknown brand.
	 */
	static Object brand(Req r) {
		JsonObject b = r.store.find("brands", "brand_id", r.p("id"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : r.store.all("goods", "brand_id", r.p("id"))) {
			rows.add(Rows.goods(r, g));
		}
		JsonObject info = Json.obj("brand_name", Json.str(b, "brand_name"), "brand_logo",
				r.abs(Json.str(b, "brand_logo")), "brand_desc", Json.str(b, "brand_desc"));
		return Json.obj("error", b == null ? 0 : 1, "brand_info", info, "content", Json.arr(rows));
	}

	private static List<JsonObject> inCategory(Req r, List<JsonObject> goods) {
		String cid = r.p("cid");
		Set<String> cats = cid.isEmpty() || cid.equals("0") ? null : r.store.categoryAndBelow(cid);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : goods) {
			if (cats == null || cats.contains(Json.str(g, "cat_id"))) {
				rows.add(Rows.goods(r, g));
			}
		}
		return rows;
	}
}
