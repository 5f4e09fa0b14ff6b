/*
 * First step of password recovery: sends a verification code by SMS or voice to a phone number,
 * then checks the entered code and opens ResetActivity. Sends are limited. count counts replies in
 * this screen, and the stored "findpwsmscount"/"findpwsmstime" pair blocks sending for 30 minutes
 * once five is reached. TimeCount runs a 60-second countdown on the get-code button after a
 * successful send. The merchantID read from the send reply is passed to ResetActivity, so it stays
 * null if no code was requested in this screen before submitting.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.OCJDesUtil;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = FindPasswordActivity.class.getSimpleName();
	private LinearLayout ibBack;
	private Button btnGetCode; // 获取验证码
	private EditText etNumber, etCode; // 输入手机号和验证码
	private Button btnNext;
	/**
	 * Used by onTouchEvent to hide the soft keyboard.
	 */
	private InputMethodManager manager;
	/**
	 * 60-second countdown ticking each second; restarted on every successful send.
	 */
	private TimeCount time;
	private String state, merchantID;
	/**
	 * Grows by one for every server reply to a send, whatever its status; at 5 the lockout is
	 * written.
	 */
	private int count = 0;
	/**
	 * 0 sends sendType "0", 1 sends "1"; set on each click.
	 */
	private int flag = 0; //语音验证标示
	private TextView tv_user_speech;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		btnGetCode = (Button) findViewById(R.id.btn_get_code);
		btnGetCode.setOnClickListener(this);
		etNumber = (EditText) findViewById(R.id.et_number);
		etCode = (EditText) findViewById(R.id.et_code);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		ibBack = (LinearLayout) findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);
		tv_user_speech = (TextView) findViewById(R.id.tv_user_speech);
		tv_user_speech.setOnClickListener(this);
		//软件盘自动隐藏
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		time = new TimeCount(60000, 1000);
	}

	// 获取InputMethodManager，隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the inputs hides the keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (FindPasswordActivity.this.getCurrentFocus() != null) {
				if (FindPasswordActivity.this.getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(FindPasswordActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_next:
			submitCode();
			break;
		case R.id.btn_get_code:
		case R.id.tv_user_speech:
			// Both buttons share the same limit check and request, differing only in flag.
			flag = v.getId() == R.id.tv_user_speech ? 1 : 0;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
			try {
				// A stored count of "5" means a lockout. If the stored time is within 30 minutes
				// the send is refused with the minutes left. Example: 12 minutes elapsed shows 30
				// − 12 = 18. After 30 minutes both keys and count are reset.
				if (SharedPreferencesUtil.getInstance(FindPasswordActivity.this).getKey("findpwsmscount").equals("5")) {
					String tempdate = SharedPreferencesUtil.getInstance(FindPasswordActivity.this).getKey(
							"findpwsmstime");
					// An empty stored time skips the check, so the lockout is not enforced.
					if (!tempdate.equals("")) {
						Date date = dateFormat.parse(tempdate);
						// Whole minutes by integer division: 90 seconds gives 1.
						long time = (System.currentTimeMillis() - date.getTime()) / 1000 / 60;
						if (time > 30) {
							SharedPreferencesUtil.getInstance(FindPasswordActivity.this).putKey("findpwsmscount", "0");
							SharedPreferencesUtil.getInstance(FindPasswordActivity.this).putKey("findpwsmstime", "");
							count = 0;
						} else {
							Toast.makeText(
									FindPasswordActivity.this,
									getResources().getString(R.string.send_msg_hint1)
											+ (30 - (System.currentTimeMillis() - date.getTime()) / 1000 / 60)
											+ getResources().getString(R.string.send_msg_hint2), Toast.LENGTH_LONG)
									.show();
							break;
						}
					}
				}
				// Reaching five replies in this screen stores the lockout with the current time,
				// in the same format parsed above.
				if (count >= 5) {
					Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.send_msg_hint3),
							Toast.LENGTH_LONG).show();
					SharedPreferencesUtil.getInstance(FindPasswordActivity.this).putKey("findpwsmscount", "5");
					String smsdate = dateFormat.format(new java.util.Date());
					SharedPreferencesUtil.getInstance(FindPasswordActivity.this).putKey("findpwsmstime", smsdate);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			getCode();
			break;
		default:
			break;
		}
	}

	private void getCode() {
		final String loginName = etNumber.getText().toString().trim();
		// Fewer than 11 characters is rejected; longer input passes here, while submitCode
		// requires exactly 11.
		if (TextUtils.isEmpty(loginName) || loginName.length() < 11) {
			hideProgressDialog();
			Toast.makeText(FindPasswordActivity.this,
					getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_LONG).show();
		} else {
			showProgressDialog("");
			VolleySingleton.getInstance(FindPasswordActivity.this).getRequestQueue();
			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					LogUtils.dking("forget password  = " + response.toString());
					count++;
					try {
						state = response.getString("status");
						String message = response.getString("message");
						// Read before the status check; a reply without merchantID throws and
						// shows the network toast.
						merchantID = response.getString("merchantID");
						if (state.equals("1")) {
							hideProgressDialog();
							Toast.makeText(FindPasswordActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG)
									.show();
							// Cancel then start restarts the countdown from 60 seconds even if one
							// is running.
							time.cancel();
							time.start();
						} else {
							hideProgressDialog();
							Toast.makeText(FindPasswordActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG)
									.show();
							// On a failed send the button is enabled again at once.
							btnGetCode.setText(getResources().getString(R.string.get_code));
							btnGetCode.setClickable(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(FindPasswordActivity.this.getApplicationContext(),
								getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
					}
					hideProgressDialog();
				}
			};
			Response.ErrorListener errorlistener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hideProgressDialog();
					LogUtils.d(TAG, error.toString());
					Toast.makeText(FindPasswordActivity.this.getApplicationContext(),
							getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
				}
			};
			try {
				JSONObject jsonRequest = new JSONObject();
				if(flag == 0){
					jsonRequest.put("sendType", "0"); //短信验证码
				}else{
					jsonRequest.put("sendType", "1"); // 语音验证码
				}
				// The phone number is sent after OCJDesUtil.encryptThreeDESECB, while submitCode
				// sends it as typed.
				jsonRequest.put("loginName", OCJDesUtil.encryptThreeDESECB(loginName));
				jsonRequest.put("agentId", Constant.AGENT_ID+"");
				VolleySingleton.getInstance(FindPasswordActivity.this).addJsonObjectRequest(listener, errorlistener,
						jsonRequest, "https://www.server.example/CubeCoreConsole/merchant/getCodeToDES.do");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void submitCode() {
		final String loginName = etNumber.getText().toString().trim();
		String validateCode = etCode.getText().toString().trim();
		// Exactly 11 characters are required before the code is checked.
		if(loginName.length()!=11){
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
		}else if (CommonMethod.isEmpty(validateCode)) {
			Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.null_verification_code),
					Toast.LENGTH_LONG).show();
		} else {
			showProgressDialog("");
			VolleySingleton.getInstance(FindPasswordActivity.this).getRequestQueue();
			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					LogUtils.d(TAG, "response:" + response);
					try {
						String status = response.getString("status");
						String message = response.getString("message");
						hideProgressDialog();
						// On success the number is stored as "loginNumber", ResetActivity receives
						// loginName and merchantID, and this screen closes.
						if (status.equals("1")) {
							SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
									.getInstance(getApplicationContext());
							sharedPreferencesUtil.putKey("loginNumber", loginName);
							Intent intent = new Intent(FindPasswordActivity.this, ResetActivity.class);
							intent.putExtra("loginName", loginName);
							intent.putExtra("merchantID", merchantID);
							startActivity(intent);
							finish();
						} else {
							hideProgressDialog();
							Toast.makeText(FindPasswordActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG)
									.show();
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
					Toast.makeText(FindPasswordActivity.this.getApplicationContext(),
							getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
				}
			};
			try {
				JSONObject jsonRequest = new JSONObject();
				jsonRequest.put("loginName", loginName);
				jsonRequest.put("validateCode", validateCode);
				VolleySingleton.getInstance(FindPasswordActivity.this).addJsonObjectRequest(listener, errorlistener,
						jsonRequest, "https://www.server.example/CubeCoreConsole/merchant/checkCode.do");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides any dialog still showing when the screen comes back to the front.
		hideProgressDialog();
	};

	@Override
	protected void onDestroy() {
		// Stops the timer so its callbacks no longer touch this screen's button after it is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Countdown over: the button shows the get-code text and accepts clicks again.
			btnGetCode.setText(getResources().getString(R.string.get_code));
			btnGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left: 45 300 ms gives 45 followed by the seconds string.
			btnGetCode.setClickable(false);
			btnGetCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds));
		}
	}

}
