// Stand-in for the shop's server, which can't be had here: cart calls (op=flows, op=flow).
package shopserver;

import com.google.gson.JsonObject;

final class CartCalls {

	private CartCalls() {
	}

	static void register(Router r) {
		r.on("flows/cart_num", CartCalls::cartNum);
	}

	/** Pieces in the user's ordinary cart (rec_type 0): {"cart_num":n}, 0 for nobody. */
	static Object cartNum(Req r) {
		long n = 0;
		for (JsonObject rec : r.store.all("cart", "user_id", r.uid())) {
			if (Json.num(rec, "rec_type") == 0) {
				n += Json.num(rec, "goods_number");
			}
		}
		return Json.obj("cart_num", n);
	}
}
