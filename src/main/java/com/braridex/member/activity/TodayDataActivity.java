/*
 * Reuses the report screen's statistics layout but fills only the today container. The screen has
 * its own title, and the back button finishes the activity.
 */
package com.braridex.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.member.fragment.TodayStatisticsFragment;

/**
 * 今日数据: 数据菜单的 "今日数据", 页面内容为今日统计 (TodayStatisticsFragment)
 */
public class TodayDataActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hrt_data_statistics);
		((TextView) findViewById(R.id.hrt_data_title)).setText("今日数据");
		findViewById(R.id.ib_back).setOnClickListener(this);
		// This is skipped when restoring state, because the fragment manager re-creates the
		// earlier fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.hrt_data_today_fl, new TodayStatisticsFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
