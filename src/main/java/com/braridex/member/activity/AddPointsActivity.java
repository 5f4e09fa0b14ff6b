/*
 * Shows the member number passed in the Intent and reads a points value. It then posts the
 * merchant ID, member ID and points as one JSON request through the shared Volley queue. A
 * progress dialog covers the request and is hidden in both the response and the error callback.
 * Status "1" closes the screen, and any other status shows the server's message.
 */
package com.braridex.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加积分: 会员列表里点选的会员 (extra "memID"), 输入积分后提交调整积分 (Constant.ADJUST_POINT)
 */
public class AddPointsActivity extends BaseActivity implements View.OnClickListener {

	private String memID;
	private EditText et_add_points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_points);
		// If the extra is missing this is null: the label shows "null", and JSONObject.put with a
		// null value leaves memberID out of the request entirely.
		memID = getIntent().getStringExtra("memID");
		((TextView) findViewById(R.id.tv_add_points_member)).setText("会员编号: " + memID);
		et_add_points = (EditText) findViewById(R.id.et_add_points);
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.btn_add_points).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back and add buttons carry this listener, so any click that is not back means
		// add.
		if (v.getId() == R.id.ib_back) {
			finish();
		} else {
			addPoints();
		}
	}

	/** 空的积分不提交; 成功后关闭本页 */
	private void addPoints() {
		// Only emptiness after trimming is checked here; the trimmed text is sent as a string and
		// is never converted to a number.
		String point = et_add_points.getText().toString().trim();
		if (CommonMethod.isEmpty(point)) {
			ToastUtil.shortShow(this, "请输入积分");
			return;
		}
		showProgressDialog(null);
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				hideProgressDialog();
				// optString returns "" for a missing status, which also falls into the failure
				// branch.
				if ("1".equals(response.optString("status"))) {
					ToastUtil.shortShow(AddPointsActivity.this, "添加成功");
					finish();
				} else {
					ToastUtil.shortShow(AddPointsActivity.this, response.optString("message"));
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				ToastUtil.shortShow(AddPointsActivity.this, "网络连接不佳");
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			// merchantID is read from shared preferences, not from the Intent.
			jsonRequest.put("merchantID", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			jsonRequest.put("memberID", memID);
			jsonRequest.put("point", point);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonRequest, Constant.ADJUST_POINT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
