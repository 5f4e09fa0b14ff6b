package com.braridex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the replacement server: the normalised path and its fields in one object, whatever the body:
 * JSON (unwrapped through nested "body" objects, the {"header","body"} envelope's header kept apart),
 * form, multipart (file parts kept as uploads) and the query string.
 */
public class Req {
	public final String path;
	/** scheme://host:port the app called, for URLs handed back (e.g. uploaded files). */
	public final String base;
	public final JsonObject params = new JsonObject();
	public JsonObject header = new JsonObject();
	/** multipart file parts: field name to [file name, bytes]. */
	final Map<String, Object[]> uploads = new LinkedHashMap<>();

	Req(String path, String base) {
		this.path = path;
		this.base = base;
	}

	static Req parse(HttpExchange ex, String path) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		Req req = new Req(path, "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()));
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (ex.getRequestURI().getRawQuery() != null) {
			req.form(ex.getRequestURI().getRawQuery());
		}
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (type.toLowerCase().startsWith("multipart/")) {
			req.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (text.startsWith("{")) {
			req.json(JsonParser.parseString(text).getAsJsonObject());
		} else if (!text.isEmpty()) {
			req.form(text);
		}
		return req;
	}

	void json(JsonObject o) {
		while (o.has("body") && o.get("body").isJsonObject()) {
			if (o.has("header") && o.get("header").isJsonObject()) {
				header = o.getAsJsonObject("header");
			}
			o = o.getAsJsonObject("body");
		}
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			params.add(e.getKey(), e.getValue());
		}
	}

	void form(String text) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.addProperty(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	void multipart(byte[] body, String boundary) {
		// ISO-8859-1 maps bytes to chars one to one, so part offsets stay byte offsets.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary;
		for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attribute(headers, "name");
			String file = attribute(headers, "filename");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (name == null) {
				continue;
			}
			if (file != null) {
				uploads.put(name, new Object[] {file, bytes});
			} else {
				params.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	/** The first non-empty value among the keys, as text ("" when none). */
	public String str(String... keys) {
		for (String key : keys) {
			JsonElement v = params.get(key);
			if (v != null && v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
				return v.getAsString();
			}
		}
		return "";
	}

	public int num(String key, int fallback) {
		try {
			return Integer.parseInt(str(key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
