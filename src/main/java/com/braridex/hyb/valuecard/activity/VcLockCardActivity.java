/*
 * Lets a merchant enter a value-card number and send either a lock or an unlock request for it.
 * Both buttons trim the field, stop with a toast when it is empty, and then call lockUnlock with
 * their own endpoint. lockUnlock sends the merchant ID, the stored name and the card number as
 * JSON through the shared Volley singleton. The server's message is shown in a confirm dialog, and
 * the progress dialog opened before sending is closed on a reply, a parse failure, a network error
 * or a failure while building the request.
 */
package com.braridex.hyb.valuecard.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONObject;

/**
 * 储值卡挂失或解挂
 */
public class VcLockCardActivity extends BaseActivity implements View.OnClickListener {
	
	private Context mContext = this;
	private LinearLayout ib_back;
	private static final int READ_CARD = 123317;
	private EditText et_card_no;
	private String merchantID;
	private String loginName;
	/**
	 * Set by each button press just before lockUnlock runs; the request body reads this field
	 * rather than a parameter, so it must be assigned first.
	 */
	private String cardNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.vc_lock_card);
		super.onCreate(savedInstanceState);
		ib_back = (LinearLayout) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		et_card_no = (EditText) findViewById(R.id.et_card_no);
		
		findViewById(R.id.btn_lock).setOnClickListener(this);
		findViewById(R.id.btn_unlock).setOnClickListener(this);
		
		SharedPreferencesUtil share = SharedPreferencesUtil.getInstance(mContext);
		merchantID = share.getKey("merchantID");
		// The login name sent with each request comes from the merchantName preference key.
		loginName = share.getKey("merchantName");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_lock:
			cardNo = et_card_no.getText().toString().trim();
			
			// Input made only of spaces trims to "" and is rejected here, before any request or
			// progress dialog.
			if (cardNo == null || "".equals(cardNo)) {
				Toast.makeText(mContext, R.string.vc_card_no_is_null, Toast.LENGTH_SHORT).show();
				return;
			}
			
			lockUnlock("https://agent.merchant-console.example/HYBAdminConsole/merchant/vclock/lock.do");
			break;
		case R.id.btn_unlock:
			
			cardNo = et_card_no.getText().toString().trim();
			
			if (cardNo == null || "".equals(cardNo)) {
				Toast.makeText(mContext, R.string.vc_card_no_is_null, Toast.LENGTH_SHORT).show();
				return;
			}
			
			lockUnlock("https://agent.merchant-console.example/HYBAdminConsole/merchant/vclock/unlock.do");
			break;
		}
	}
	
	/**
	 * Opens a progress dialog and then queues the JSON request to urlPath; every exit through the
	 * callbacks or the catch below closes that dialog again.
	 */
	private void lockUnlock(String urlPath) {
		showProgressDialog("");
		
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				try {
					String status = json.getString("status");
					String message = json.getString("message");
					
					// The server's message is shown whether the status is "0" or not, so the user
					// sees the outcome text in both cases.
					if ("0".equals(status)) {
						showConfirmDialog(message);
					} else {
						showConfirmDialog(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// In finally so that a missing status or message key, which makes getString
					// throw, still closes the progress dialog.
					hideProgressDialog();
				}
			}
		};

		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
			}
		};

		try {
			JSONObject requestJson = new JSONObject();
			requestJson.put("merchantID", merchantID);
			requestJson.put("loginName", loginName);
			requestJson.put("cardNo", cardNo);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					errorlistener, requestJson, urlPath);
		} catch (Exception e) {
			e.printStackTrace();
			// Building or queuing the request failed, so no callback will arrive to close the
			// dialog.
			hideProgressDialog();
		}
	}

}
