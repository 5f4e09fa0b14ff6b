package com.braridex.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;

/**
 * 人数: 数据菜单 hrt_findday_data 打开的页面. 代码里没有它的请求, 只有标题和返回.
 */
public class NumeberpopleActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hrt_data_statistics);
		((TextView) findViewById(R.id.hrt_data_title)).setText("人数");
		findViewById(R.id.ib_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
