/*
 * Gives each test a fresh local shop server and points the app's URL constants at it, putting them
 * back afterwards; it also holds two helpers every test leans on, a login through the app's
 * preferences and a poll that runs the main looper until a condition holds. before starts the
 * server and rewrites Path's public static String fields, saving every old value; after drains the
 * answers still in flight, restores the saved values and stops the server. waitFor and after share
 * the 10 s limit and the 20 ms pause between looper runs.
 */
package com.brilevio.weistore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brilevio.weistore.uri.Path;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Runs the stand-in shop server (stubs/shop-server) with its seed data on a free port for each test,
 * and points the app's {@link Path} at it.
 */
public class ShopServerRule extends ExternalResource {

	/**
	 * Limit for waitFor and for the drain in after; the drain just ends at it, without failing.
	 */
	private static final long TIMEOUT_MS = 10000;

	private ShopServer server;
	/**
	 * Holds every examined field with its old value, unchanged ones too, so fields a test
	 * overwrites later, such as Path.Squarelist, are also put back.
	 */
	private final Map<Field, Object> saved = new HashMap<Field, Object>();

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the system pick a free port.
		server = ShopServer.start(0);
		String oldBase = Path.BASE_SERVER;
		String oldImage = Path.Image_base;
		// Both bases are read before the loop because the loop rewrites BASE_SERVER and Image_base
		// themselves: BASE_SERVER becomes base plus an empty rest, that is base.
		String base = server.baseUrl() + "app/app.php?verify=test";
		// Path builds many of its URLs into static fields when it loads, from the two bases: every
		// such field is moved to the server with them.
		for (Field f : Path.class.getFields()) {
			int m = f.getModifiers();
			// Only public, static, non-final String fields holding a value are saved and
			// rewritten; final ones can't be set and null ones are left as they are.
			if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == String.class && f.get(null) != null) {
				String v = (String) f.get(null);
				saved.put(f, v);
				// The app base is tried first and the rest of the value is kept: oldBase + X
				// becomes the server URL + app/app.php?verify=test + X.
				if (v.startsWith(oldBase)) {
					f.set(null, base + v.substring(oldBase.length()));
				} else if (v.startsWith(oldImage)) {
					// Image URLs get the bare server URL, without the app.php part.
					f.set(null, server.baseUrl() + v.substring(oldImage.length()));
				}
			}
		}
	}

	@Override
	protected void after() {
		// Answers to requests still under way arrive on the main looper: let them arrive in this
		// test rather than in the next one's set-up.
		long deadline = System.currentTimeMillis() + TIMEOUT_MS;
		// Each round runs the queued main-looper tasks and then sleeps 20 ms, until quietFor(150)
		// is true or the limit passes.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			pause();
		} while (!server.quietFor(150) && System.currentTimeMillis() < deadline);
		// One more run delivers whatever arrived during the last pause.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			for (Map.Entry<Field, Object> e : saved.entrySet()) {
				e.getKey().set(null, e.getValue());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			// In finally so the server stops even when restoring a field throws.
			server.stop();
		}
	}

	public ShopServer server() {
		return server;
	}

	/**
	 * Logs a seeded user in the way the app's logins do: the id (and phone) in the save_account_info
	 * preferences.
	 */
	public static void loginAs(String userId, String phone) {
		// commit writes synchronously, so an activity built right after sees the user.
		RuntimeEnvironment.getApplication().getSharedPreferences("save_account_info", Context.MODE_PRIVATE).edit()
				.putString("user_id", userId).putString("username", phone).commit();
	}

	/**
	 * Runs the main looper (where the app's HTTP answers arrive) until the condition holds; fails the
	 * test after 10 s.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			// Tasks run before the first check, so a condition made true by queued work returns
			// without a sleep; waitFor(() -> true) is thus a single looper drain.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so the condition is always tried at
			// least once.
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met within " + TIMEOUT_MS / 1000 + " s");
			}
			pause();
		}
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// The interrupt flag is set again before the test is failed.
			Thread.currentThread().interrupt();
			throw new AssertionError("interrupted");
		}
	}
}
