/*
 * Shows a merchant's balance and, for merchants whose stored agentId is not "1000", lets them
 * submit a recharge. On create it reads agentId to decide which controls to hide, then queries the
 * balance endpoint. The response fills the balance and, for other agents, stores card number, gift
 * amount, recharge type and recharge amount in fields. Tapping submit checks the displayed amounts
 * and opens a confirmation dialog. Confirming posts the stored fields to the update endpoint,
 * passes status and message to RechargeSuccessActivity and finishes, while the dialog and the
 * error listener toggle the submit button between them.
 */
package com.braridex.hyb.huiorder.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHuiBalance extends BaseActivity implements View.OnClickListener {

	private LinearLayout btn_back;
	private TextView tv_title, et_huipay_balance, et_give_money;
	private Button btn_submit_recharge;
	private LinearLayout ll_exchange_integral, ll_give_money;
	private float amount_val, giveAmount_val, rechargeAmount_val;
	private TextView et_input_hui_pay;
	/**
	 * Filled only by the balance response, and only for agents other than "1000"; the recharge
	 * request reads them, so confirming before that response arrives finds cardNo null and sends
	 * nothing.
	 */
	private String cardNo, giveAmount, rechargeType, rechargeAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatehuibalance);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		et_huipay_balance = (TextView) findViewById(R.id.et_huipay_balance);
		et_input_hui_pay = (TextView) findViewById(R.id.et_input_hui_pay);
		et_input_hui_pay.setFilters(new InputFilter[] { new CommonMethod.DecimalDigitsInputFilter(10, 2) });
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_give_money = (TextView) findViewById(R.id.et_give_money);
		et_give_money.setFilters(new InputFilter[] { new CommonMethod.DecimalDigitsInputFilter(10, 2) });
		btn_submit_recharge = (Button) findViewById(R.id.btn_submit_recharge);
		btn_submit_recharge.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		ll_exchange_integral = (LinearLayout) findViewById(R.id.ll_exchange_integral);
		ll_give_money = (LinearLayout) findViewById(R.id.ll_give_money);

		// Agent "1000" gets a read-only view with no submit button and no gift or exchange rows;
		// the balance query below still runs for every agent.
		String agentId = SharedPreferencesUtil.getInstance(this).getKey("agentId");
		if ("1000".equals(agentId)) {
			btn_submit_recharge.setVisibility(View.GONE);
			ll_give_money.setVisibility(View.GONE);
			ll_exchange_integral.setVisibility(View.GONE);
			tv_title.setText("惠余额");
		} else {
			tv_title.setText("惠买单充值");
		}
		queryRechrgeHuiBalance();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_submit_recharge:
			// The balance response writes the amount with a "元" suffix, so it is stripped here;
			// for example "100.00元" becomes "100.00".
			String amount = et_input_hui_pay.getText().toString().replace("元", "").trim();
			String give_money = et_give_money.getText().toString().trim();
			// The amount field is set only for recharge type "0" or "1", so an empty value here
			// also covers merchants with no recharge mode configured.
			if (CommonMethod.isEmpty(amount)) {
				Toast.makeText(this, "请您查看是否是惠商户或者充值金额未填写完整!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the literal spellings "0", "0.0" and "0.00" are rejected in either field; an
			// empty gift field matches none of them and passes.
			if (amount.equals("0") || amount.equals("0.0") || amount.equals("0.00") || give_money.equals("0")
					|| give_money.equals("0.0") || give_money.equals("0.00")) {
				Toast.makeText(this, "输入金额有误", Toast.LENGTH_SHORT).show();
				return;
			}
			// The field texts are only checked here; the request itself sends rechargeAmount and
			// giveAmount as stored from the balance response.
			showRechargeDialog();
			break;
		}
	}

	public void showRechargeDialog() {
		// The button stays greyed and unclickable while the dialog is open. Cancelling restores it;
		// confirming leaves it disabled while the request runs, until a network error.
		btn_submit_recharge.setBackgroundResource(R.drawable.shape_button_no2);
		btn_submit_recharge.setClickable(false);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("充值");
		builder.setMessage("确定是否要充值");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Confirming does not restore the button; it stays greyed until the recharge error
				// listener runs or the activity finishes.
				RechrgeHuiBalance();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				btn_submit_recharge.setBackgroundResource(R.drawable.shape_button_no);
				btn_submit_recharge.setClickable(true);
				dialog.dismiss();
			}
		});

		Dialog dialog = builder.create();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				btn_submit_recharge.setBackgroundResource(R.drawable.shape_button_no);
				btn_submit_recharge.setClickable(true);
			}
		});
		// Outside touches do not cancel, so the cancel listener runs only on back press and then
		// restores the button just as the negative button does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private int flags = 0;

	// 获取惠余额
	private void queryRechrgeHuiBalance() {
		// Both listeners hide this progress dialog, on success and on network error alike.
		showProgressDialog(null);
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d("response===", response + "返回数据");
				hideProgressDialog();
				try {
					// A missing status or message makes getString throw; the catch only prints it,
					// leaving the progress hidden and the screen without data.
					String status = response.getString("status");
					String message = response.getString("message");
					if (status.equals("0")) {
						JSONArray jsonObject = response.getJSONArray("body");
						// Each element of body overwrites the balance text and the stored recharge
						// fields, so with several entries the last one is kept.
						for (int i = 0; i < jsonObject.length(); i++) {
							JSONObject objectLAN = jsonObject.getJSONObject(i);
							String amount = objectLAN.getString("amount");// 惠余额
							et_huipay_balance.setText(CommonMethod.getMoneyType(amount, 2));
							String agentId = SharedPreferencesUtil.getInstance(UpdateHuiBalance.this)
									.getKey("agentId");
							if (!"1000".equals(agentId)) {

								cardNo = objectLAN.getString("cardNo");// 卡号
								giveAmount = objectLAN.getString("giveAmount");// 赠送金额
								rechargeType = objectLAN.getString("rechargeType");// 充值类型
								rechargeAmount = objectLAN.getString("rechargeAmount");// 充值金额
								// With no recharge mode both inputs are hidden and left empty, so
								// a later submit stops at the empty-amount check.
								if (TextUtils.isEmpty(rechargeType)) {
									et_input_hui_pay.setVisibility(View.GONE);
									et_give_money.setVisibility(View.GONE);
									ToastUtil.shortShow(UpdateHuiBalance.this, "您还没有设置充值模式");
								}
								// Type "0" is a fixed recharge with no gift: the gift row is
								// hidden and the amount is shown read-only with "元".
								if ("0".equals(rechargeType)) {
									ll_exchange_integral.setVisibility(View.VISIBLE);
									et_give_money.setBackgroundColor(getResources().getColor(R.color.bg_MerchantInfo));
									et_input_hui_pay.setText(CommonMethod.getMoneyType(rechargeAmount) + "元");
									et_input_hui_pay.setEnabled(false);
									et_give_money.setEnabled(false);
									ll_give_money.setVisibility(View.GONE);
								} else if ("1".equals(rechargeType)) {
									ll_exchange_integral.setVisibility(View.VISIBLE);
									ll_give_money.setVisibility(View.VISIBLE);
									et_input_hui_pay.setEnabled(false);
									et_give_money.setEnabled(false);
									et_input_hui_pay.setText(CommonMethod.getMoneyType(rechargeAmount) + "元");
									et_give_money.setText(CommonMethod.getMoneyType(giveAmount) + "元");

								}

							}
						}
					} else if (status.equals("1")) {
						// Only status "1" shows the server message; any other non-"0" status shows
						// nothing.
						Toast.makeText(UpdateHuiBalance.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				// The balance stays blank after a network failure; the query is not retried on
				// this screen.
				Toast.makeText(UpdateHuiBalance.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
			}
		};

		// Envelope: header carries channel, agent id constant and app version; body carries the
		// merchant id from shared preferences.
		try {
			JSONObject headParam = new JSONObject();
			headParam.put("channel", "android");
			headParam.put("agent_id", Constant.AGENT_ID);
			headParam.put("version_no", HRTApplication.versionName);
			JSONObject displayParam = new JSONObject();
			displayParam.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext())
					.getKey("merchantID"));
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("header", headParam);
			jsonRequest.put("body", displayParam);
			String requestUrl = "https://api.example/AdminConsole/huimaidan/merchant/queryHuiBalance.do";
			VolleySingleton.getInstance(UpdateHuiBalance.this).addJsonObjectRequest(listener, errorListener,
					jsonRequest, requestUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 惠余额充值
	 */
	private void RechrgeHuiBalance() {
		showProgressDialog(null);
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d("alex==message:" + response);
				hideProgressDialog();
				try {
					String status = response.getString("status");
					String message = response.getString("message");
					// Every parsed status, not just "0", opens RechargeSuccessActivity with status
					// and message, and lastBalance is added only on "0".
					Intent intent = new Intent(UpdateHuiBalance.this, RechargeSuccessActivity.class);
					intent.putExtra("status", status);
					intent.putExtra("message", message);

					if ("0".equals(status)) {
						String lastBalance = response.getString("lastBalance");
						intent.putExtra("lastBalance", lastBalance);
					}
					startActivity(intent);
					// Finishing removes this screen, so going back from the result skips the
					// recharge form.
					finish();
				} catch (Exception e) {
					// On a parse failure the progress is already hidden, but the button stays
					// greyed and this screen stays open.
					e.printStackTrace();
				}
			}

		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				// Restoring the button after a network failure lets the user retry through the
				// dialog.
				btn_submit_recharge.setBackgroundResource(R.drawable.shape_button_no);
				btn_submit_recharge.setClickable(true);
				Toast.makeText(UpdateHuiBalance.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
			}
		};

		try {
			JSONObject headParam = new JSONObject();
			headParam.put("channel", "android");
			headParam.put("agent_id", Constant.AGENT_ID);
			headParam.put("version_no", HRTApplication.versionName);
			JSONObject displayParam = new JSONObject();
			// A missing card number disables the button for later taps and sends no request.
			if (CommonMethod.isEmpty(cardNo)) {
				btn_submit_recharge.setEnabled(false);
				// No listener will run when no request is sent, so the progress shown at the top
				// is hidden here.
				hideProgressDialog();
				return;
			}
			displayParam.put("cardNo", cardNo);
			// The amount comes from the balance response, not from the field text checked in
			// onClick.
			displayParam.put("amount", rechargeAmount);
			// An empty, "0" or null recharge type sends an empty gift; any other type, such as
			// "1", sends giveAmount. The literal-first equals calls tolerate null.
			if (("").equals(rechargeType) || ("0").equals(rechargeType) || rechargeType == null) {
				displayParam.put("zsAmount", "");
			} else {
				displayParam.put("zsAmount", giveAmount);
			}
			displayParam.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext())
					.getKey("merchantID"));
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("header", headParam);
			jsonRequest.put("body", displayParam);
			LogUtils.d("sam==json" + jsonRequest);
			VolleySingleton.getInstance(UpdateHuiBalance.this).addJsonObjectRequest(listener, errorListener,
					jsonRequest, "https://api.example/AdminConsole/huimaidan/merchant/updateHuiBalance.do");
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Nothing is refreshed on resume; the balance is queried only from onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
