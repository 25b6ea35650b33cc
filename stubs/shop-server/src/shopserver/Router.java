// Stand-in for the shop's server, which can't be had here: the table of calls it answers.
package shopserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps "op/act" to the handler of that call; "op/*" answers an op whatever its act (used for the
 * calls that send no act). Each area class adds its calls in its {@code register(Router)}.
 */
public class Router {

	/** One call: returns a gson JsonElement or JSON/HTML text, or byte[] for a PNG image. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();

	public void on(String opAct, Handler handler) {
		if (routes.put(opAct, handler) != null) {
			throw new IllegalStateException("call registered twice: " + opAct);
		}
	}

	Handler find(String op, String act) {
		Handler h = routes.get(op + "/" + act);
		return h != null ? h : routes.get(op + "/*");
	}
}
