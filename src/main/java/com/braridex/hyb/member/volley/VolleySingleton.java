/*
 * Holds one Volley request queue tied to the application context. The queue is built on HurlStack
 * with a rewriter that passes every request URL through ServerSetting.apply before connecting. The
 * add methods build JSON or form POST requests, and each one goes through add, which sets the
 * timeout policy before queueing.
 */
package com.braridex.hyb.member.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.net.utils.ServerSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 应用唯一的 Volley 请求队列; 每个请求地址经过 ServerSetting.apply
 */
public class VolleySingleton {

	private static VolleySingleton instance;
	private final Context context;
	private final RequestQueue requestQueue;

	private VolleySingleton(Context context) {
		this.context = context;
		// Volley.newRequestQueue starts the queue's worker threads before it returns.
		requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
			@Override
			public String rewriteUrl(String originalUrl) {
				return ServerSetting.apply(originalUrl);
			}
		}));
	}

	/**
	 * synchronized, so two threads calling at the same time cannot both build a queue.
	 */
	public static synchronized VolleySingleton getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The queue is rebuilt only when the application context differs from the stored one, and
		// the old queue is stopped first.
		if (instance == null || instance.context != app) {
			if (instance != null) {
				instance.requestQueue.stop();
			}
			instance = new VolleySingleton(app);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * POST json, 返回 json
	 */
	public void addJsonObjectRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, JSONObject jsonObject, String url) {
		add(new JsonObjectRequest(Request.Method.POST, url, jsonObject, listener, errorListener));
	}

	/**
	 * 请求体包成 {"header": 公共头, "body": jsonObject}
	 */
	public void addRequestWithHeader(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, JSONObject jsonObject, String url) {
		JSONObject param = new JSONObject();
		try {
			param.put("header", BrariDexVolleyApi.packageJsonHeader(context));
			param.put("body", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addJsonObjectRequest(listener, errorListener, param, url);
	}

	/**
	 * 表单 POST, 返回字符串
	 */
	public void addMap(Response.Listener<String> listener, Response.ErrorListener errorListener, final Map<String, String> map, String url) {
		add(new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				// Volley form-encodes this map as the POST body.
				return map;
			}
		});
	}

	private void add(Request<?> request) {
		// 不重发, 避免重复提交
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		requestQueue.add(request);
	}
}
