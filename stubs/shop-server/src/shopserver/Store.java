// Stand-in for the shop's server, which can't be had here: its state, in memory for its lifetime.
package shopserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The shop's data, read from the seed file at start: named lists of objects (users, goods, orders,
 * cart ...) kept as gson trees, changed in place by the calls. A key "x_offset" of the seed becomes
 * "x" = load time + offset (epoch seconds). The server runs one call at a time while holding this
 * object's lock; a test that reads the state takes the same lock through these methods.
 */
public class Store {

	private final JsonObject data;
	/** Verification codes "sent", by phone. */
	final Map<String, String> codes = new HashMap<String, String>();

	public Store(File seed) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(seed), "UTF-8");
		try {
			data = JsonParser.parseReader(in).getAsJsonObject();
		} finally {
			in.close();
		}
		resolveOffsets(data, now());
	}

	private static void resolveOffsets(JsonElement e, long now) {
		if (e.isJsonArray()) {
			for (JsonElement item : e.getAsJsonArray()) {
				resolveOffsets(item, now);
			}
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			for (String key : new ArrayList<String>(o.keySet())) {
				if (key.endsWith("_offset") && o.get(key).isJsonPrimitive()) {
					o.addProperty(key.substring(0, key.length() - 7), now + o.get(key).getAsLong());
					o.remove(key);
				} else {
					resolveOffsets(o.get(key), now);
				}
			}
		}
	}

	/** Now, in epoch seconds. */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public synchronized JsonObject settings() {
		return data.getAsJsonObject("settings");
	}

	/** The named list, created empty when the seed has none. */
	public synchronized JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The objects of the list whose key has the value (compared as text); all of them for a null key. */
	public synchronized List<JsonObject> all(String list, String key, Object value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : Json.objects(list(list))) {
			if (key == null || Json.str(o, key).equals(String.valueOf(value))) {
				out.add(o);
			}
		}
		return out;
	}

	/** The first object of the list whose key has the value, or null. */
	public synchronized JsonObject find(String list, String key, Object value) {
		List<JsonObject> found = all(list, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public JsonObject user(String userId) {
		return find("users", "user_id", userId);
	}

	public JsonObject goods(String goodsId) {
		return find("goods", "goods_id", goodsId);
	}

	/** One more than the largest id of the list. */
	public synchronized long nextId(String list, String key) {
		long max = 0;
		for (JsonObject o : Json.objects(list(list))) {
			max = Math.max(max, Json.num(o, key));
		}
		return max + 1;
	}

	public synchronized JsonObject add(String list, JsonObject o) {
		list(list).add(o);
		return o;
	}

	/** The id of the category and of every category under it. */
	public synchronized Set<String> categoryAndBelow(String catId) {
		Set<String> out = new HashSet<String>();
		collect(list("categories"), catId, false, out);
		return out;
	}

	private static void collect(JsonArray cats, String catId, boolean inside, Set<String> out) {
		for (JsonObject c : Json.objects(cats)) {
			boolean in = inside || Json.str(c, "id").equals(catId);
			if (in) {
				out.add(Json.str(c, "id"));
			}
			collect(c.getAsJsonArray("children"), catId, in, out);
		}
	}
}
