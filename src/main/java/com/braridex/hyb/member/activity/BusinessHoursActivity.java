/*
 * Lets a merchant edit the business-hours text passed in the "businessHours" extra and save it to
 * the server. The done button checks that the text is not blank and calls updateTime. updateTime
 * posts the merchant ID from shared preferences with the trimmed text through VolleySingleton. A
 * status of "0" hides the keyboard, returns RESULT_OK and closes the screen, while other statuses
 * only show the server's message. The back row closes without setting a result, whereas the
 * hardware back key returns RESULT_OK.
 */
package com.braridex.hyb.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.NameFilter;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改营业时间
 * 
 */
public class BusinessHoursActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_head;
	private Button btn_head_right;
	private LinearLayout  ll_back;
	private RelativeLayout ll_business_hours;
	private EditText et_business_hours;
	private String businessHours;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_hours_layout);
		
		tv_head=(TextView)findViewById(R.id.tv_head);
		tv_head.setText("营业时间");
		
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
				
		et_business_hours = (EditText) findViewById(R.id.et_business_hours);
		// Every character typed into the field passes through NameFilter.
		et_business_hours.setFilters(new InputFilter[] { new NameFilter() });

		ll_business_hours = (RelativeLayout)findViewById(R.id.ll_business_hours);
		ll_business_hours.setOnClickListener(this);
		
		
		btn_head_right = (Button) findViewById(R.id.btn_head_right);
		btn_head_right.setVisibility(View.VISIBLE);
		btn_head_right.setText("完 成");
		btn_head_right.setOnClickListener(this);
		// getExtras() returns null when the launching intent has no extras, so callers must supply
		// them. A missing "businessHours" key gives null, which is guarded below.
		businessHours = getIntent().getExtras().getString("businessHours");
		et_business_hours.setText(businessHours);
		
		if(businessHours != null){
			// Places the cursor after the existing text so editing continues at the end.
			et_business_hours.setSelection(businessHours.length());
		}
		et_business_hours.setFocusable(true);
	}
	
	private void updateTime(){
		Response.Listener<JSONObject> listener =  new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					showProgressDialog("");
					LogUtils.dlyj(response + "返回数据");
					try {
						String status = response.getString("status");
						String message = response.getString("message");

						// Status "0" is the only success case. The reply must carry both "status"
						// and "message", because a missing key throws JSONException and nothing is
						// shown.
						if ("0".equals(status)) {
							hideProgressDialog();
							Intent intent = new Intent();
							// The soft keyboard is closed before the screen finishes.
							InputMethodManager imms = (InputMethodManager) BusinessHoursActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							imms.hideSoftInputFromWindow(BusinessHoursActivity.this.getWindow().getDecorView().getWindowToken(), 0);
							BusinessHoursActivity.this.setResult(RESULT_OK, intent);
							BusinessHoursActivity.this.finish();
							ToastUtil.shortShow(BusinessHoursActivity.this, message);
						} else {
							hideProgressDialog();
							ToastUtil.shortShow(BusinessHoursActivity.this, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley failure, such as a timeout or an error status, ends here with a
				// connection message and no result set.
				hideProgressDialog();
				ToastUtil.shortShow(BusinessHoursActivity.this,"网络连接不加");
			}
		};

		JSONObject json = new JSONObject();
		try {
			// merId is read from the "merchantID" preference key, and the text is trimmed the same
			// way as in the blank check.
			json.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			json.put("businessHours",et_business_hours.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, json, "https://agent.example/AdminConsole/merchant/updateMerTimeSpan.do");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// Closes without calling setResult, so the caller receives RESULT_CANCELED.
			InputMethodManager imms = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imms.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
			finish();
			break;
		case R.id.ll_business_hours:
			et_business_hours.setFocusable(true);
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard so tapping the row opens it, or closes it if it is already
			// showing.
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.btn_head_right:
			// Whitespace-only input counts as empty, so no request is sent for it.
			if("".equals(et_business_hours.getText().toString().trim())){
				ToastUtil.shortShow(this, "营业时间不能为空");
			}else{
				updateTime();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Only the first Back press is handled here, while held-key repeats and other keys go to
		// super. The caller gets RESULT_OK with an empty intent even when nothing was saved.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Intent intent = new Intent();
				BusinessHoursActivity.this.setResult(RESULT_OK, intent);
				finish();
				b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	
	
}
