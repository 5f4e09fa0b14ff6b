package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's state, in memory: named collections of JSON objects (merchants, employees, members, ...)
 * and a "config" object, loaded from ONE seed file: the path in system property braridex.seed, else
 * stubs/server/seed.json relative to the working directory (the project directory under mvn and the README's command).
 * Also keeps what was asked: every request, the unknown paths, and the records of the stand-in operations
 * (SMS, payments, bank ...), which tests read.
 */
public class Store {
	private final Path seed;
	private JsonObject data;
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, List<JsonObject>> records = new HashMap<>();
	private final List<JsonObject> requests = new ArrayList<>();
	private final List<String> unknown = new ArrayList<>();
	private int ids;

	public Store(Path seed) {
		this.seed = seed;
		reset();
	}

	static Path seedPath() {
		return Paths.get(System.getProperty("braridex.seed", "stubs/server/seed.json"));
	}

	/** Back to the seed: data reloaded, records and logs cleared. */
	public synchronized void reset() {
		try {
			data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		files.clear();
		records.clear();
		requests.clear();
		unknown.clear();
		ids = 1000;
		if (data.has("files")) {
			for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("files").entrySet()) {
				files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
			}
		}
	}

	public synchronized JsonObject config() {
		return data.getAsJsonObject("config");
	}

	/** A collection of the seed; created empty when absent. */
	public synchronized JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The objects of a collection whose field equals the value. */
	public synchronized List<JsonObject> where(String name, String key, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(name)) {
			if (value.equals(s(e.getAsJsonObject(), key))) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	public synchronized JsonObject find(String name, String key, String value) {
		List<JsonObject> found = where(name, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized JsonObject add(String name, JsonObject o) {
		list(name).add(o);
		return o;
	}

	public synchronized String nextId() {
		return String.valueOf(++ids);
	}

	/** Notes a stand-in operation (an SMS sent, a payment asked ...). */
	public synchronized void record(String kind, JsonObject what) {
		records.computeIfAbsent(kind, k -> new ArrayList<>()).add(what);
	}

	public synchronized List<JsonObject> records(String kind) {
		return new ArrayList<>(records.getOrDefault(kind, new ArrayList<>()));
	}

	/** Every request since the last reset: {"path", "params", "header"}. */
	public synchronized List<JsonObject> requests() {
		return new ArrayList<>(requests);
	}

	/** The paths asked for that no handler serves. */
	public synchronized List<String> unknown() {
		return new ArrayList<>(unknown);
	}

	synchronized void logUnknown(String path) {
		unknown.add(path);
	}

	synchronized void logRequest(Req req) {
		for (Map.Entry<String, Object[]> e : req.uploads.entrySet()) {
			String name = nextId() + "-" + e.getValue()[0];
			files.put(name, (byte[]) e.getValue()[1]);
			req.params.addProperty(e.getKey(), req.base + "/files/" + name);
		}
		JsonObject r = new JsonObject();
		r.addProperty("path", req.path);
		r.add("params", req.params);
		r.add("header", req.header);
		requests.add(r);
	}

	synchronized byte[] file(String name) {
		return files.get(name);
	}

	/** A field of an object as text ("" when absent). */
	public static String s(JsonObject o, String key) {
		JsonElement v = o == null ? null : o.get(key);
		return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}
}
