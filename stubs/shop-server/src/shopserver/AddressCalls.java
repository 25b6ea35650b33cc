// Stand-in for the shop's server, which can't be had here: the user's ship addresses (op=ucenter).
package shopserver;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AddressCalls {

	/** region_id of the country, whose children are the provinces. */
	private static final String COUNTRY = "1";

	private AddressCalls() {
	}

	static void register(Router r) {
		r.on("ucenter/address_list", AddressCalls::list);
		r.on("ucenter/act_edit_consignee", AddressCalls::save);
		r.on("ucenter/drop_consignee", AddressCalls::drop);
		r.on("ucenter/set_address", AddressCalls::setDefault);
	}

	/**
	 * user_id: {"error":0,"consignee_list":[{address_id, consignee, mobile, province, city, district
	 * (ids), province_name, city_name, district_name, address, is_default "0"|"1"}]}; none:
	 * {"error":1,"consignee_list":[]} (the list screen shows "none", the purchases open the add screen).
	 */
	static Object list(Req r) {
		JsonArray rows = new JsonArray();
		for (JsonObject a : r.store.all("addresses", "user_id", r.uid())) {
			JsonObject row = Json.obj("address_id", Json.str(a, "address_id"), "consignee", Json.str(a, "consignee"),
					"mobile", Json.str(a, "mobile"), "address", Json.str(a, "address"), "is_default",
					Json.flag(a, "is_default") ? "1" : "0");
			for (String key : new String[] { "province", "city", "district" }) {
				row.addProperty(key, Json.str(a, key));
				row.addProperty(key + "_name", Json.str(r.store.find("regions", "region_id", Json.str(a, key)),
						"region_name"));
			}
			rows.add(row);
		}
		return Json.obj("error", rows.size() == 0 ? 1 : 0, "consignee_list", rows);
	}

	/**
	 * Adds (no address_id) or changes (address_id of the user's) an address: user_id, consignee,
	 * mobile, province, city, district (region names, each under the one before), address. A user's
	 * first address becomes the default. {"error":"1","content","address_id"} or {"error":"0","content"}.
	 */
	static Object save(Req r) {
		String province = region(r, COUNTRY, r.p("province"));
		String city = province == null ? null : region(r, province, r.p("city"));
		String district = city == null ? null : region(r, city, r.p("district"));
		JsonObject a = r.p("address_id").isEmpty() ? null : r.store.find("addresses", "address_id", r.p("address_id"));
		String err = r.user() == null ? "请先登录"
				: !r.p("address_id").isEmpty() && (a == null || !Json.str(a, "user_id").equals(r.uid())) ? "地址不存在"
				: r.p("consignee").isEmpty() ? "请输入收货人姓名"
				: !r.p("mobile").matches("1\\d{10}") ? "请输入正确格式手机号码"
				: district == null ? "请选择省市区"
				: r.p("address").isEmpty() ? "请输入详细地址" : null;
		if (err != null) {
			return Json.obj("error", "0", "content", err);
		}
		boolean added = a == null;
		if (added) {
			a = r.store.add("addresses", Json.obj("address_id", r.store.nextId("addresses", "address_id"), "user_id",
					r.user().get("user_id"), "is_default", r.store.all("addresses", "user_id", r.uid()).isEmpty() ? 1 : 0));
		}
		a.addProperty("consignee", r.p("consignee"));
		a.addProperty("mobile", r.p("mobile"));
		a.addProperty("province", Long.parseLong(province));
		a.addProperty("city", Long.parseLong(city));
		a.addProperty("district", Long.parseLong(district));
		a.addProperty("address", r.p("address"));
		return Json.obj("error", "1", "content", added ? "添加地址成功" : "修改地址成功", "address_id",
				Json.str(a, "address_id"));
	}

	/** The id of the region named so under the parent, or null. */
	private static String region(Req r, String parent, String name) {
		for (JsonObject g : r.store.all("regions", "parent_id", parent)) {
			if (!name.isEmpty() && Json.str(g, "region_name").equals(name)) {
				return Json.str(g, "region_id");
			}
		}
		return null;
	}

	/** id, user_id: the address goes (a default one hands the flag to the first left). {"error":0} or {"error":1}. */
	static Object drop(Req r) {
		JsonObject a = own(r);
		if (a == null) {
			return Json.obj("error", 1, "content", "地址不存在");
		}
		r.store.list("addresses").remove(a);
		List<JsonObject> left = r.store.all("addresses", "user_id", r.uid());
		if (Json.flag(a, "is_default") && !left.isEmpty()) {
			left.get(0).addProperty("is_default", 1);
		}
		return Json.obj("error", 0, "content", "删除成功");
	}

	/** id, user_id: the address becomes the user's only default. {"error":0} or {"error":1}. */
	static Object setDefault(Req r) {
		JsonObject a = own(r);
		if (a == null) {
			return Json.obj("error", 1, "content", "地址不存在");
		}
		for (JsonObject o : r.store.all("addresses", "user_id", r.uid())) {
			o.addProperty("is_default", o == a ? 1 : 0);
		}
		return Json.obj("error", 0, "content", "设置成功");
	}

	/** The user's address named by id, or null. */
	private static JsonObject own(Req r) {
		JsonObject a = r.store.find("addresses", "address_id", r.p("id"));
		return a != null && !r.uid().isEmpty() && Json.str(a, "user_id").equals(r.uid()) ? a : null;
	}
}
