/*
 * Exercises the app-wide VolleySingleton against a local TestHttpServer. A body given to
 * addRequestWithHeader is expected to go out under a "body" key next to a "header" object of fixed
 * fields; a request built by the caller and added straight to the queue reaches the same local
 * server with its body untouched; and addMap posts a form and hands back plain text, or a
 * VolleyError on a 500 answer. Every URL names another host, yet the local server records each
 * path. The two tests share the reply slot, which the listeners fill and the waits poll, so it is
 * reset to null before each further request.
 */
package com.braridex.hyb.member.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.braridex.net.http.TestHttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VolleySingletonTest {

	/**
	 * One-element array so the anonymous listeners can store their result; it ends up holding a
	 * JSONObject, a String or a VolleyError, depending on which listener ran.
	 */
	private final Object[] reply = new Object[1];
	private final Response.ErrorListener onError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			reply[0] = error;
		}
	};

	@Test
	public void requestWithHeaderIsWrappedInTheEnvelopeAndEveryUrlGoesToTheServerSetting() throws Exception {
		VolleySingleton volley = VolleySingleton.getInstance(RuntimeEnvironment.getApplication());
		try (TestHttpServer server = new TestHttpServer()) {
			server.answer = "{\"status\":\"0\",\"body\":[]}";
			JSONObject body = new JSONObject().put("merId", "M001").put("page", 0);
			volley.addRequestWithHeader(new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					reply[0] = response;
				}
			}, onError, body, "https://agent.console.example/HYBAdminConsole/juhepay/queryTrade.do");
			// Volley delivers its answers on the main looper, so the test idles it until a
			// listener has filled the slot.
			TestHttpServer.idleUntil(() -> reply[0] != null);

			assertEquals("0", ((JSONObject) reply[0]).getString("status"));
			assertEquals("/HYBAdminConsole/juhepay/queryTrade.do", server.path);
			JSONObject sent = new JSONObject(server.body);
			JSONObject header = sent.getJSONObject("header");
			assertEquals("android", header.getString("channel"));
			// The header values expected here are agent_id "0", version_no "9.30" and an empty
			// token_id.
			assertEquals("0", header.getString("agent_id"));
			assertEquals("9.30", header.getString("version_no"));
			assertEquals("", header.getString("token_id"));
			assertEquals("M001", sent.getJSONObject("body").getString("merId"));
			assertEquals(0, sent.getJSONObject("body").getInt("page"));

			// a request built by the caller and added to the queue is redirected too
			reply[0] = null;
			// This request bypasses addRequestWithHeader, so no envelope is added: the server must
			// see exactly the JSON given to the constructor.
			volley.getRequestQueue().add(new JsonObjectRequest(Request.Method.POST,
					"https://other.host.example/AdminConsole/merchant/queryVersion.do", new JSONObject().put("os", "1"),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							reply[0] = response;
						}
					}, onError));
			TestHttpServer.idleUntil(() -> reply[0] != null);
			assertTrue(reply[0] instanceof JSONObject);
			assertEquals("/AdminConsole/merchant/queryVersion.do", server.path);
			assertEquals("{\"os\":\"1\"}", server.body);
		}
	}

	@Test
	public void mapIsPostedAsFormAndTheAnswerComesBackAsText() throws Exception {
		VolleySingleton volley = VolleySingleton.getInstance(RuntimeEnvironment.getApplication());
		try (TestHttpServer server = new TestHttpServer()) {
			server.answer = "[{\"name\":\"北京市\"}]";
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginName", "13800000000");
			volley.addMap(new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					reply[0] = response;
				}
			}, onError, params, "https://api.example/JHAdminConsole/provinces_cities.action");
			TestHttpServer.idleUntil(() -> reply[0] != null);

			assertEquals("[{\"name\":\"北京市\"}]", reply[0]);
			assertTrue(server.contentType.startsWith("application/x-www-form-urlencoded"));
			assertTrue(server.body.startsWith("loginName=13800000000"));

			// a server error reaches the error listener, with no retry
			reply[0] = null;
			// A 500 status makes Volley call the error listener, so the slot ends up holding a
			// VolleyError.
			server.code = 500;
			volley.addMap(new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					reply[0] = response;
				}
			}, onError, params, "https://api.example/JHAdminConsole/provinces_cities.action");
			TestHttpServer.idleUntil(() -> reply[0] != null);
			assertTrue(reply[0] instanceof VolleyError);
		}
		// Checked after the try block, once the server is closed: the braridex.server property
		// must be unset by then.
		assertNull(System.getProperty("braridex.server"));
	}
}
