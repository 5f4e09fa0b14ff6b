/*
 * Loads the merchant's value-card summary once, when the screen is created, and writes five totals
 * into text views. getSummary shows a progress dialog and posts the merchant id from shared
 * preferences through the shared Volley queue. The success listener and the error listener both
 * hide the dialog before they update the views or show a toast. A status other than "0" shows the
 * server's message instead of totals.
 */
package com.braridex.hyb.valuecard.activity;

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
 * 储值卡汇总报表: 商户的卡数、已激活卡数、余额合计和充值、消费合计
 */
public class ValueCardSummaryActivity extends BaseActivity {
	/**
	 * These are looked up in onCreate before getSummary runs, because the response listener writes
	 * into them.
	 */
	private TextView tv_card_count, tv_active_count, tv_balance, tv_recharge, tv_consume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valuecard_summary);
		((TextView) findViewById(R.id.tv_title)).setText("储值卡汇总报表");
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_card_count = (TextView) findViewById(R.id.tv_card_count);
		tv_active_count = (TextView) findViewById(R.id.tv_active_count);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_recharge = (TextView) findViewById(R.id.tv_recharge);
		tv_consume = (TextView) findViewById(R.id.tv_consume);
		// This must come after the findViewById calls; otherwise a fast response could reach null
		// views.
		getSummary();
	}

	private void getSummary() {
		showProgressDialog("");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				hideProgressDialog();
				try {
					// Only status "0" counts as success. Each field gets a label and a unit, so
					// cardCount "12" is shown as "储值卡总数: 12张".
					if ("0".equals(response.getString("status"))) {
						JSONObject body = response.getJSONObject("body");
						tv_card_count.setText("储值卡总数: " + body.getString("cardCount") + "张");
						tv_active_count.setText("已激活: " + body.getString("activeCount") + "张");
						tv_balance.setText("余额合计: " + body.getString("balanceAmount") + "元");
						tv_recharge.setText("充值合计: " + body.getString("rechargeAmount") + "元");
						tv_consume.setText("消费合计: " + body.getString("consumeAmount") + "元");
					} else {
						ToastUtil.shortShow(ValueCardSummaryActivity.this, response.getString("message"));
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
				// Every Volley error, whether network or server, gives the same poor-network
				// toast.
				ToastUtil.shortShow(ValueCardSummaryActivity.this, getString(R.string.poor_network));
			}
		};
		try {
			JSONObject body = new JSONObject();
			body.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			VolleySingleton.getInstance(this).addRequestWithHeader(listener, errorListener, body, Constant.VALUE_CARD_SUMMARY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
