/*
 * Sets up the report screen from the shared statistics layout. It puts today's statistics and
 * history statistics into two separate containers, and the back button closes the activity.
 */
package com.braridex.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.member.fragment.HistoryStatusticsFragment;
import com.braridex.member.fragment.TodayStatisticsFragment;

/**
 * 报表: 今日统计与历史统计 (Constant 的 "报表" 一节: inforByDay.do, queryHistoryData.do)
 */
public class ReportFormsActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hrt_data_statistics);
		((TextView) findViewById(R.id.hrt_data_title)).setText("报表");
		findViewById(R.id.ib_back).setOnClickListener(this);
		// Fragments are added only on first creation. After recreation the fragment manager
		// restores the ones it already holds, and adding them again would stack duplicates in each
		// container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.hrt_data_today_fl, new TodayStatisticsFragment())
					.add(R.id.hrt_data_history_fl, new HistoryStatusticsFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click ends the screen.
		finish();
	}
}
