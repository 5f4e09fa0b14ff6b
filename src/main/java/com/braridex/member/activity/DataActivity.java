/*
 * Menu screen for data reports: it shows the merchant name stored in shared preferences under
 * "merchantName". Tapping an entry opens TodayDataActivity, HistoryDataActivity,
 * NumeberpopleActivity, ReportFormsActivity or MemberBirthdayRemindActivity. The activity itself
 * is the click listener for every bound view, and the back row closes the screen.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.activity.MemberBirthdayRemindActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

public class DataActivity extends BaseActivity implements View.OnClickListener{


	private LinearLayout ll_back;
	private RelativeLayout rlLayout_todayData, rLayout_historyData,
			rlLayout_waitingData,rlLayout_voucherData,rlLayout_couponData,hrt_new_data,hrt_findday_data;
	private LinearLayout member_birthday_remind_report,ll_shop_exchange_stream;
    private TextView hrt_data_merchantname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hrt_data);

		init();



	}

	/**
	 * Binds the menu rows and routes their clicks to onClick. It must run after setContentView,
	 * since every lookup reads the inflated hrt_data layout.
	 */
	private void init() {
        hrt_data_merchantname = (TextView) findViewById(R.id.hrt_data_merchantname);
		ll_back = (LinearLayout) findViewById(R.id.ib_back);
		rlLayout_todayData = (RelativeLayout) findViewById(R.id.hrt_data_todaydata);
		rLayout_historyData = (RelativeLayout) findViewById(R.id.hrt_data_historydata);
		rlLayout_waitingData = (RelativeLayout) findViewById(R.id.hrt_data_waitingdata);
		hrt_new_data=(RelativeLayout)findViewById(R.id.hrt_new_data);
		hrt_findday_data=(RelativeLayout)findViewById(R.id.hrt_findday_data);
		ll_back.setOnClickListener(this);
		member_birthday_remind_report=(LinearLayout)findViewById(R.id.member_birthday_remind_report);
		member_birthday_remind_report.setOnClickListener(this);
		rlLayout_todayData.setOnClickListener(this);
		rLayout_historyData.setOnClickListener(this);
		rlLayout_waitingData.setOnClickListener(this);
		hrt_new_data.setOnClickListener(this);
		hrt_findday_data.setOnClickListener(this);

         // The name is read once here, so a change to the stored value shows only when the screen
         // is created again.
         hrt_data_merchantname.setText(SharedPreferencesUtil.getInstance(this).getKey("merchantName"));

	}

	@Override
	public void onClick(View v) {
		// Each case starts its target activity without extras and leaves this screen on the stack,
		// so back returns here; only ib_back finishes this screen.
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.hrt_data_todaydata:
				Intent todayIntent = new Intent(DataActivity.this,
						TodayDataActivity.class);
				startActivity(todayIntent);
				break;
			case R.id.hrt_data_historydata:
				Intent historyIntent = new Intent(DataActivity.this,
						HistoryDataActivity.class);
				startActivity(historyIntent);
				break;
			case R.id.hrt_findday_data:
				Intent FindIntent = new Intent(DataActivity.this,
						NumeberpopleActivity.class);
				startActivity(FindIntent);
				break;
			case R.id.hrt_new_data:
				Intent reportformsIntent = new Intent(DataActivity.this,
							ReportFormsActivity.class);
					startActivity(reportformsIntent);
				break;
			case R.id.member_birthday_remind_report:
				Intent MemberBirthdayIntent = new Intent(DataActivity.this,
						MemberBirthdayRemindActivity.class);
				startActivity(MemberBirthdayIntent);
				break;
			default:
				break;
		}

	}

}
