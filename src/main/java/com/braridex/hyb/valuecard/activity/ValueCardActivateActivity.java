/*
 * Activates either one card or a numbered range with a single request, chosen by whether the
 * cardSeq extra is present. It shows the server's message, and on status "1" it returns the range
 * to the caller as the activity result before closing.
 */
package com.braridex.hyb.valuecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活储值卡: 一段编号的卡 (extra startNum/endNum, 批量激活) 或一张未激活的卡 (extra cardSeq, 激活储值卡).
 * 激活成功后带着编号段返回 RESULT_OK, 列表按它重新查询
 */
public class ValueCardActivateActivity extends BaseActivity implements View.OnClickListener {
	private String startNum;
	private String endNum;
	private String cardSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valuecard_activate);
		((TextView) findViewById(R.id.tv_title)).setText("激活储值卡");
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.btn_activate).setOnClickListener(this);
		cardSeq = getIntent().getStringExtra("cardSeq");
		TextView tv_cards = (TextView) findViewById(R.id.tv_cards);
		// cardSeq takes priority: when it is set, any startNum or endNum extras are ignored.
		if (cardSeq != null) {
			// 单张卡: 返回时编号段就是这张卡
			startNum = cardSeq;
			endNum = cardSeq;
			tv_cards.setText("卡序号: " + cardSeq);
		} else {
			startNum = getIntent().getStringExtra("startNum");
			endNum = getIntent().getStringExtra("endNum");
			tv_cards.setText("起始编号: " + startNum + "\n结束编号: " + endNum);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.btn_activate:
				activate();
				break;
		}
	}

	private void activate() {
		// The dialog is hidden again in both the success and the error callback.
		showProgressDialog("");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				hideProgressDialog();
				try {
					// The message is shown for every reply; non-"1" replies keep the page open so
					// the user can press activate again.
					ToastUtil.shortShow(ValueCardActivateActivity.this, response.getString("message"));
					if ("1".equals(response.getString("status"))) {
						Intent data = new Intent();
						data.putExtra("startNum", startNum);
						data.putExtra("endNum", endNum);
						// The caller gets startNum and endNum in both modes, so one result handler
						// covers a single card and a range.
						setResult(RESULT_OK, data);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				ToastUtil.shortShow(ValueCardActivateActivity.this, getString(R.string.poor_network));
			}
		};
		try {
			JSONObject body = new JSONObject();
			body.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			String url;
			// Same test as in onCreate: a single card sends cardSeq to ACTIVE_VALUE_CARD, and a
			// range sends firstNum and lastNum to BATCH_ACTIVATED_CARD, both with merId taken from
			// the stored merchantID.
			if (cardSeq != null) {
				body.put("cardSeq", cardSeq);
				url = Constant.ACTIVE_VALUE_CARD;
			} else {
				body.put("firstNum", startNum);
				body.put("lastNum", endNum);
				url = Constant.BATCH_ACTIVATED_CARD;
			}
			VolleySingleton.getInstance(this).addRequestWithHeader(listener, errorListener, body, url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
