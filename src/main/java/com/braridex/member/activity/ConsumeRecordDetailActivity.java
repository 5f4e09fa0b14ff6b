/*
 * Shows the detail of one consume record and lets the merchant send a reply to it. onCreate reads
 * the ConsumeRecord from the launching intent, takes the trade code from it and takes the merchant
 * ID and name from shared preferences. On recreation it takes the trade code and merchant ID from
 * the saved bundle instead. getCommentRecord then posts trade code, merchant ID and
 * MemberRecordActivity.memberId through VolleySingleton and fills phone, date and total amount
 * from the reply. The send button passes the typed text to addReply, which posts it with the same
 * trade code, merchant ID and merchant name.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.adapter.SubCommentAdapter;
import com.braridex.member.model.ConsumeRecord;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.view.ListViewRun;
import com.braridex.member.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeRecordDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = ConsumeRecordDetailActivity.class.getSimpleName();
	private LinearLayout ibBack;
	private TextView tv_detail_date;
	private TextView tv_detail_point;
	private TextView tv_detail_payment;
	private TextView tv_detail_all_payment;
	private TextView tv_detail_all_pament;
	private TextView tv_detail_use_voucher_num;
	private TextView tv_detail_use_voucher_sum;
	private TextView tv_detail_name;
	private TextView tv_detail_telephone_num;

	private TextView tv_detail_comment_time;
	private TextView tv_detail_comment_content;

	private Button btn_send;
	private EditText et_reply_content;
	private ListViewRun lv_detail_data;
	private LinearLayout ll_rootview;
	private SubCommentAdapter adapter;
	private ConsumeRecord record;
	private String tradeCode;
	private String merchantID;
	private String alias;
	private String userAlias;
	private RelativeLayout rl_detail_comment;
	private LinearLayout ll_detail_bottom;
	private Intent intent;
	private View rl_comment;

	/**
	 * Reads record, so it relies on onCreate having set it. The merchant ID and name are read
	 * again from preferences each time state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tradeCode", record.getTradeCode());
		SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
				.getInstance(ConsumeRecordDetailActivity.this);
		merchantID = sharedPreferencesUtil.getKey("merchantID");
		userAlias = sharedPreferencesUtil.getKey("merchantName");
		outState.putString("merchantID", merchantID);
		outState.putString("userAlias", userAlias);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_detail);
		ibBack = (LinearLayout) findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);
		tv_detail_name = (TextView) findViewById(R.id.tv_detail_name);
		tv_detail_comment_content = (TextView) findViewById(R.id.tv_detail_comment_content);
		tv_detail_telephone_num = (TextView) findViewById(R.id.tv_detail_telephone_num);
		tv_detail_date = (TextView) findViewById(R.id.tv_detail_date);
		tv_detail_payment = (TextView) findViewById(R.id.tv_detail_payment);
		tv_detail_point = (TextView) findViewById(R.id.tv_detail_point);
		tv_detail_all_payment = (TextView) findViewById(R.id.tv_detail_all_payment);
		tv_detail_comment_time = (TextView) findViewById(R.id.tv_detail_comment_time);
		ll_rootview = (LinearLayout) findViewById(R.id.ll_detail_coupon);
		lv_detail_data = (ListViewRun) findViewById(R.id.lv_consume_detail_data);
		et_reply_content = (EditText) findViewById(R.id.et_detail_comment_content);
		btn_send = (Button) findViewById(R.id.btn_detail_comment_send);
		btn_send.setOnClickListener(this);
		ll_detail_bottom = (LinearLayout) findViewById(R.id.ll_detail_bottom);
		rl_detail_comment = (RelativeLayout) findViewById(R.id.rl_detail_comment);
		rl_comment = findViewById(R.id.rl_consume_comment);
		// After recreation the record still comes from the intent, but the trade code and merchant
		// ID come from the bundle written in onSaveInstanceState.
		if (savedInstanceState != null) {
			record = (ConsumeRecord) getIntent().getSerializableExtra("record");
			tradeCode = savedInstanceState.getString("tradeCode");
			merchantID = savedInstanceState.getString("merchantID");
			alias = savedInstanceState.getString("alias");
			userAlias = savedInstanceState.getString("userAlias");
		} else {
			intent = this.getIntent();
			if (intent != null) {
				record = (ConsumeRecord) intent
						.getSerializableExtra("record");
				tradeCode = record.getTradeCode();
				// This consume ID holds only briefly: the preference value read a few lines below
				// replaces merchantID in this branch.
				merchantID = record.getConsumeID();
			}
			SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
					.getInstance(ConsumeRecordDetailActivity.this);
			userAlias = sharedPreferencesUtil.getKey("merchantName");
			merchantID = sharedPreferencesUtil.getKey("merchantID");
		}
		String member_name = getIntent().getStringExtra("member_name");
		tv_detail_name.setText(member_name);
		// Stops here with a toast, so getCommentRecord and the send button never run without a
		// record.
		if (record == null) {
			Toast.makeText(ConsumeRecordDetailActivity.this, "记录为空", Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		CommonMethod.setListViewHeightBasedOnChildren(lv_detail_data);

		adapter = new SubCommentAdapter(this);
		getCommentRecord();
	}

	/**
	 * 获取消费详情
	 */
	private void getCommentRecord() {
		this.showProgressDialog("");
		VolleySingleton.getInstance(this).getRequestQueue();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d(TAG, "response:" + response);
				hideProgressDialog();
				// getJSONArray and getJSONObject(0) throw JSONException when an array is missing
				// or empty. Any such failure lands in the catch below, and no text views are
				// filled.
				try {
					JSONObject memberJsonObject = response.getJSONArray(
							"memberArray").getJSONObject(0);
					JSONObject transJsonObject = response.getJSONArray("transArray")
							.getJSONObject(0);

					// 优惠券信息
					response.getJSONArray("couponArray");

					tv_detail_telephone_num.setText(memberJsonObject
							.getString("cellPhone"));
					tv_detail_date.setText(transJsonObject
							.getString("transDate"));
					tv_detail_all_payment.setText(transJsonObject
							.getString("transAmt"));

				} catch (Exception e) {
					e.printStackTrace();
					ll_detail_bottom.setVisibility(View.GONE);
					lv_detail_data.setVisibility(View.GONE);
					rl_detail_comment.setVisibility(View.GONE);

				}
			}
		};

		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				LogUtils.d(TAG, error.toString());
				Toast.makeText(getApplicationContext(), "网络连接不佳",
						Toast.LENGTH_LONG).show();
			}
		};
		// The request key is transCode, while addReply sends the same value under tradeCode. The
		// member ID is read from a static field of MemberRecordActivity at the moment of the call.
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("transCode", tradeCode);
			jsonRequest.put("merchantID", merchantID);
			jsonRequest.put("memberID", MemberRecordActivity.memberId);
			LogUtils.d(TAG, "QUERYCOMMENT_ITEM_URL request json:"
					+ jsonRequest.toString());

			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					errorlistener, jsonRequest,
					"https://www.merchant-service.example/CubeCoreConsole/myConsumer/queryConsumerDetails.do");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_detail_comment_send:
			// Send: when CommonMethod.isEmpty reports the text as empty, a toast is shown and no
			// request is made.
			String content = et_reply_content.getText().toString();

			if (CommonMethod.isEmpty(content)) {
				Toast.makeText(ConsumeRecordDetailActivity.this, "不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			addReply(content, tradeCode);
			break;

		default:
			break;
		}
	}

	/**
	 * The tradeCode parameter shadows the field of the same name. onClick passes the field, so
	 * both hold the same value.
	 */
	private void addReply(String content, String tradeCode) {

		VolleySingleton.getInstance(this).getRequestQueue();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				hideProgressDialog();
				LogUtils.d(TAG, "response adjustPoint:" + response);
				// Only status "1" clears the input. Any other status leaves the text in place, so
				// it can be sent again. A reply with no status throws, and the exception is only
				// printed.
				try {
					if (response.getString("status").equals("1")) {
						et_reply_content.setText("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				System.out.println("error");
				Toast.makeText(getApplicationContext(), "网络连接不佳",
						Toast.LENGTH_LONG).show();
			}
		};

		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("tradeCode", tradeCode);
			// merchantID and userAlias are the values set in onCreate, from preferences on a fresh
			// start or from the bundle after recreation.
			jsonRequest.put("merId", merchantID);
			jsonRequest.put("userAlias", userAlias);
			jsonRequest.put("contentsReply", content);
			VolleySingleton.getInstance(ConsumeRecordDetailActivity.this)
					.addJsonObjectRequest(listener, errorlistener, jsonRequest,
							"https://www.merchant-service.example/CubeCoreConsole/merchant/membercomment/addReply.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
