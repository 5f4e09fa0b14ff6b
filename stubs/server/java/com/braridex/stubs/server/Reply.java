package com.braridex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The app's response families (inventory network.md section 2.2); a handler adds its payload keys to what these give.
 * A: flat "status" ("1" ok) + "message"; B: "status" ("0" ok) + "message" + "body";
 * C: baodan .action "success" + "msg" + "obj" + "sessionExpire"; D: payment gateway "status" ("0" ok) + "msg".
 */
public class Reply {

	public static JsonObject a(String status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("message", message);
		return o;
	}

	public static JsonObject b(String status, String message, JsonElement body) {
		JsonObject o = a(status, message);
		o.add("body", body);
		return o;
	}

	public static JsonObject c(boolean success, String msg, JsonElement obj) {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		o.addProperty("msg", msg);
		o.add("obj", obj);
		o.addProperty("sessionExpire", false);
		return o;
	}

	public static JsonObject d(String status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		return o;
	}
}
