// Stand-in for the shop's server, which can't be had here: one request as its handler sees it.
package shopserver;

import java.util.Map;

import com.google.gson.JsonObject;

/** The merged query and form parameters of one call, the server's state and its base URL. */
public class Req {

	public final String method;
	public final Map<String, String> params;
	public final Store store;
	private final String base;

	Req(String method, Map<String, String> params, Store store, String base) {
		this.method = method;
		this.params = params;
		this.store = store;
		this.base = base;
	}

	/** The parameter, or "" when it was not sent. */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** The parameter as a number, or the default when it is missing or not a number. */
	public int num(String name, int def) {
		try {
			return Integer.parseInt(p(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String uid() {
		return p("user_id");
	}

	/** The user named by user_id, or null. */
	public JsonObject user() {
		return uid().isEmpty() ? null : store.user(uid());
	}

	/** An image path of the data made absolute on this server ("" stays ""). */
	public String abs(String path) {
		if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
			return path == null ? "" : path;
		}
		return base + (path.startsWith("/") ? path.substring(1) : path);
	}
}
