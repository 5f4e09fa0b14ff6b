/*
 * Shows a member's stored-value card templates and lets the user activate one. onCreate reads the
 * member from the intent, binds the list to the adapter, then fetches the templates from the
 * server into that same list. The handler is passed to the adapter, and messages reaching it carry
 * a row index in arg1. The handler saves that index in position and sends an activation request;
 * on success that row's cardID becomes "1" and the list redraws. Both requests show a progress
 * dialog that their listeners hide.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.adapter.MyAdaper;
import com.braridex.member.model.ZeroBean;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活储值卡
 */
public class ActiveValueCardActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private List<JSONObject> list;
	private LinearLayout ib_backLayout;
	private TextView tv_mem_name,tv_mem_phone;
	private ZeroBean zeroBean;
	private JSONObject jsonObject = new JSONObject();
	private JSONArray jsonArray = new JSONArray();
	private MyAdaper adapter;
	/**
	 * Index of the row being activated, read later by the success callback. If a second message
	 * arrives before the first response, the wrong row may be marked.
	 */
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_valuecard);
		listView = (ListView)findViewById(R.id.lv_valuecard_list);
		ib_backLayout = (LinearLayout)findViewById(R.id.ib_back);
		tv_mem_name = (TextView)findViewById(R.id.tv_mem_name);
		tv_mem_phone = (TextView)findViewById(R.id.tv_mem_phone);
		ib_backLayout.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent!=null) {
			// The "object" extra must be a ZeroBean, because every request reads the member's
			// memID from it.
			zeroBean = (ZeroBean) intent.getSerializableExtra("object");
			tv_mem_name.setText(zeroBean.getUserName());
			tv_mem_phone.setText(zeroBean.getCellPhone());
		}
		// The list must exist before creatAdapter, since the adapter is built on this same
		// instance. Server rows are later appended into it and appear after notifyDataSetChanged.
		list = new ArrayList<JSONObject>();
		creatAdapter();
		listView.setAdapter(adapter);
		getMerMemValueCard();
	}
	
	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			position = msg.arg1;
			activeValueCard(msg.arg1);
		};
	};
	
	protected void activeValueCard(int aPosition) {
		JSONObject json = list.get(aPosition);
		showProgressDialog(null);
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					hideProgressDialog();
					// A status of "1" means success; any other status shows the server's message
					// text.
					if (response.getString("status").equals("1")) {
						Toast.makeText(getApplicationContext(), "发放储值卡成功！", Toast.LENGTH_SHORT).show();
						// Overwriting cardID with "1" updates the row locally without refetching.
						// It uses the index saved by the handler, not aPosition.
						list.get(position).remove("cardID");
						list.get(position).put("cardID", "1");
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorListener =new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				Toast.makeText(ActiveValueCardActivity.this, "网络连接不佳", Toast.LENGTH_LONG).show();
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			// ActivePerson is sent as "0" here, and merchantID comes from stored preferences.
			jsonRequest.put("ActivePerson", "0");
			jsonRequest.put("memberID", zeroBean.getMemID());
			jsonRequest.put("templateID", json.getString("templateID"));
			jsonRequest.put("merchantID", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonRequest,"https://www.server.example/CubeCoreConsole/merchant/valuecard/activeCard.do");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}



	private void getMerMemValueCard(){
		showProgressDialog(null);
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Templates are appended rather than replacing existing rows, so running this
					// fetch twice would list each template twice.
					if (response.getString("status").equals("1")) {
						jsonArray = response.getJSONArray("cardTemplateList");
						for (int i = 0; i < jsonArray.length(); i++) {
							list.add(jsonArray.getJSONObject(i));
						}
						adapter.notifyDataSetChanged();
					}
				}catch (JsonSyntaxException e) {
					e.printStackTrace();
				}catch (JSONException e) {
					e.printStackTrace();
				}
				// The dialog is hidden after the try, so it closes on a parse failure as well. A
				// status other than "1" closes it without any message.
				hideProgressDialog();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ActiveValueCardActivity.this, "网络连接不佳", Toast.LENGTH_LONG).show();
				hideProgressDialog();
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("memberID", zeroBean.getMemID());
			jsonRequest.put("merchantID", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonRequest,"https://www.server.example/CubeCoreConsole/merchant/valuecard/cardActiveStatus.do");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void creatAdapter() {
		if (adapter==null)
		{
			// The cast holds only because list was created as an ArrayList. The null check keeps a
			// single adapter for the activity's lifetime.
			adapter = new MyAdaper(this, (ArrayList<JSONObject>) list, handler);
			return;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}
}
