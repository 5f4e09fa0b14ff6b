package com.braridex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement server: stands in for the app's backend hosts, which can't be had here.
 * Plain com.sun.net.httpserver + Gson. The host is ignored; the path, with one context root
 * (/HYBAdminConsole, /AdminConsole, ...) stripped, picks the handler. Answers are always HTTP 200 JSON
 * in the family the caller checks (see Reply), computed from the in-memory Store seeded from
 * stubs/server/seed.json. An unknown path gets 404 and is recorded.
 * Start: StubServer.main([port]) (default 8080; 0 = any free port). Tests: start(0) / stop().
 */
public class StubServer {

	/** Each area's handlers: one line each. */
	static Area[] areas() {
		return new Area[] {
				new AccountHandlers(),
				new FeedbackHandlers(),
				new HomeHandlers(),
				new HybHomeHandlers(),
				new MemberHandlers(),
				new CouponHandlers(),
				new ShopHandlers(),
				new PaymentHandlers(),
				new MineHandlers(),
				new HuiOrderHandlers(),
				new ValueCardHandlers(),
				new DeclarationHandlers(),
				new OldAppHandlers(),
				new OldMemberHandlers(),
				new CommentHandlers(),
				new VoucherHandlers(),
				new DataHandlers(),
				new PointHandlers(),
		};
	}

	/** One area of the backend: puts its handlers into the route table, keyed by path. */
	public interface Area {
		void register(Map<String, Handler> routes);
	}

	public interface Handler {
		JsonElement handle(Req req, Store store);
	}

	static final String[] CONTEXT_ROOTS = {"/BaodanConsole/HrtAppHtml", "/HYBAdminConsole", "/AdminConsole",
			"/CubeCoreConsole", "/WeChatConsole", "/HYBComboPayment", "/JHAdminConsole", "/admin", "/console"};

	private static final Gson GSON = new Gson();
	private final Map<String, Handler> routes = new HashMap<>();
	private final Store store;
	private HttpServer http;

	public StubServer(Store store) {
		this.store = store;
		for (Area area : areas()) {
			Map<String, Handler> own = new HashMap<>();
			area.register(own);
			for (String path : own.keySet()) {
				if (routes.containsKey(path)) {
					// two areas answering one path: one of them would be lost silently
					throw new IllegalStateException("path registered by two areas: " + path);
				}
			}
			routes.putAll(own);
		}
	}

	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(new Store(Store.seedPath()));
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", server::serve);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public Store store() {
		return store;
	}

	/** Collapses repeated slashes and strips one context root. */
	static String normalize(String path) {
		path = path.replaceAll("/{2,}", "/");
		for (String root : CONTEXT_ROOTS) {
			if (path.startsWith(root + "/")) {
				return path.substring(root.length());
			}
		}
		return path;
	}

	private void serve(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			// a path that starts with "//" reads as an authority: put it back before the slashes collapse
			URI uri = ex.getRequestURI();
			Req req = Req.parse(ex, normalize(uri.getRawAuthority() == null ? uri.getRawPath() : "/" + uri.getRawAuthority() + uri.getRawPath()));
			synchronized (store) {
				store.logRequest(req);
				byte[] file = req.path.startsWith("/files/") ? store.file(req.path.substring(7)) : null;
				Handler handler = routes.get(req.path);
				if (file != null) {
					out = file;
					type = "application/octet-stream";
				} else if (handler != null) {
					out = GSON.toJson(handler.handle(req, store)).getBytes(StandardCharsets.UTF_8);
				} else {
					code = 404;
					store.logUnknown(req.path);
					out = GSON.toJson(Reply.a("404", "no such path: " + req.path)).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (RuntimeException e) {
			code = 500;
			JsonObject err = Reply.a("500", String.valueOf(e));
			out = GSON.toJson(err).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Replacement server listening on " + server.url()
				+ " (set braridex.server / BRARIDEX_SERVER to it)");
	}
}
