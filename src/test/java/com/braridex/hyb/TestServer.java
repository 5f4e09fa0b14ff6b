package com.braridex.hyb;

import com.braridex.stubs.server.StubServer;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The replacement server for tests: {@code @Rule public final TestServer server = new TestServer();}
 * Starts it once in-process on a free loopback port, points the app at it (system property braridex.server)
 * and resets its state to the seed before each test.
 */
public class TestServer extends ExternalResource {
	private static StubServer server;

	@Override
	protected void before() throws IOException {
		synchronized (TestServer.class) {
			if (server == null) {
				server = StubServer.start(0);
			}
		}
		System.setProperty("braridex.server", server.url());
		server.store().reset();
		enableBoundClicks();
	}

	/**
	 * ButterKnife's bound click listeners share one static "enabled" flag that a click clears and a message on the
	 * main looper sets again; a test that ends right after a bound click leaves it cleared for the next test.
	 */
	private static void enableBoundClicks() {
		try {
			java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void after() {
		// a request still under way would answer into the next test's screens: Volley drops cancelled ones;
		// the OkHttp engine's answers are let in while this test's main looper still takes them (it is reset after)
		try {
			int seen;
			do {
				seen = server.store().requests().size();
				Thread.sleep(100);
			} while (seen != server.store().requests().size());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (android.os.Looper.getMainLooper() != null) {
			com.braridex.hyb.member.volley.VolleySingleton.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
					.getRequestQueue().cancelAll(request -> true);
		}
	}

	public String url() {
		return server.url();
	}

	/** The server's state: collections, records of stand-in operations, requests. */
	public Store store() {
		return server.store();
	}

	/** The fields of each request made to a path (context root stripped), oldest first. */
	public List<JsonObject> requests(String path) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : server.store().requests()) {
			if (path.equals(r.get("path").getAsString())) {
				out.add(r.getAsJsonObject("params"));
			}
		}
		return out;
	}
}
