/*
 * Shows a success screen that counts down three seconds through a self-reposting Handler message,
 * then opens LoginActivity with the phone number taken from the starting intent. Tapping the login
 * link takes the same path early. toLogin and onDestroy both remove pending message 1, so a queued
 * tick cannot fire after the screen is leaving.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.payment.base.BaseActivity;

public class ShowResultSuccessActivity extends BaseActivity {
	@Bind(R.id.tv_count_login)
	TextView tv_count;
	@Bind(R.id.tv_register_success)
	TextView mSuccess;
	private String phoneNumber;

	/**
	 * The remaining seconds shown are time minus count.
	 */
	private final int time = 3;
	private int count = 0;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Trace: the first tick sets count to 1 and shows 2, the second shows 1, and
					// the third reaches 3, shows 0 and calls toLogin.
					count++;

					tv_count.setText((time - count) + "后自动跳转登录页面");
					// The loop stops at the literal 3, not at time, so changing time alone changes
					// the label but not when the redirect happens.
					if (count < 3) {
						Message msg1 = Message.obtain();
						msg1.what = 1;
						handler.sendMessageDelayed(msg1, 1000);
					} else {
						toLogin();
					}


					break;

				default:
					break;

			}


			super.handleMessage(msg);
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.activity_register_successs;
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void initView() {

		tv_count.setText(time+"后自动跳转登录页面");
		// initView already shows the full count, so the first tick is delayed by one second.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public void initData() {
		mSuccess.setText("重置密码成功,请");
		// If the extra is absent, phoneNumber stays null and is forwarded as null.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
	}

	@OnClick(R.id.tv_to_login)
	protected void toLogin() {
		// Clearing pending ticks stops a manual tap from being followed by a second toLogin from
		// the countdown.
		handler.removeMessages(1);
		Intent intent = new Intent(this, LoginActivity.class);
		// The outgoing key is "phoneNum", not the "phoneNumber" key read in initData.
		intent.putExtra("phoneNum", phoneNumber);
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(1);
		super.onDestroy();
	}

}
