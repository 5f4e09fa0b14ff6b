/*
 * Sends JSON POST requests through the shared Volley queue and reports each outcome to the
 * caller's Handler as a Message whose what is the caller's tag. One lazily created instance is
 * shared by all callers. post records the caller's handler and tag in fields. Each request's
 * anonymous listeners then put their own captured copies back into those fields under the instance
 * lock before calling the class's onResponse or onErrorResponse, which read them.
 */
package com.braridex.hyb.member.volley;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class HttpRequest implements Response.Listener<JSONObject>,Response.ErrorListener {

	private static HttpRequest httpRequest;
	private Context context;
	private Handler handler;
	private int tag;
	private String url;
	private HttpRequest(){}
	
	/**
	 * Synchronized so that two first calls cannot each create an instance.
	 */
	public static synchronized HttpRequest getHTTPRequest(){
		if(httpRequest ==null ){
			httpRequest = new HttpRequest();
		}
		return httpRequest;
	}
	/**
	 * Both callbacks read handler and tag from these fields; each request's listeners store that
	 * request's own values there before reporting.
	 */
	public synchronized void post(Context context, final Handler handler, JSONObject jsonRequest, String url
			 ,final int tag) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.tag = tag;
		RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, 
				url,jsonRequest,new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						synchronized (HttpRequest.this) {
							HttpRequest.this.handler = handler;
							HttpRequest.this.tag = tag;
							HttpRequest.this.onResponse(response);
						}
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						synchronized (HttpRequest.this) {
							HttpRequest.this.handler = handler;
							HttpRequest.this.tag = tag;
							HttpRequest.this.onErrorResponse(error);
						}
					}
				});
		queue.add(jsonObjectRequest);
	}
	@Override
	public void onResponse(JSONObject response) {

		Message maeesage = new Message();
		// arg1 is 1 on success and -1 on failure, so a receiver can tell the two apart under the
		// same what tag; either way the text is under the "json" key.
		maeesage.what = tag;
		maeesage.arg1 = 1;
		Bundle bundle = new Bundle();
		bundle.putString("json", response.toString());
		maeesage.setData(bundle);
		handler.sendMessage(maeesage);
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		Message maeesage = new Message();
		maeesage.what = tag;
		maeesage.arg1 = -1;
		Bundle bundle = new Bundle();
		// networkResponse is null when no response arrived (timeout, no connection)
		int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : -1;
		// A 404 reply gives "code==404," followed by the error message; with no reply the text
		// starts with "code==-1".
		bundle.putString("json", "code=="+statusCode+","+error.getMessage());
		maeesage.setData(bundle);
		handler.sendMessage(maeesage);
	}
	
}
