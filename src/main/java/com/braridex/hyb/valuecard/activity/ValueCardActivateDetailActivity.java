/*
 * Shows a read-only screen titled with the activity's title, listing every intent extra as one
 * "key: value" line. The back button just finishes it.
 */
package com.braridex.hyb.valuecard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;

/**
 * 已激活卡的详情: 列表一行的各项 (extra), 标题是清单里的 label.
 * 代码里只有名字和 extra 的几个储值卡页面也用它显示
 */
public class ValueCardActivateDetailActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_vc_simple);
		((TextView) findViewById(R.id.tv_title)).setText(getTitle());
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 调用方放进来的 extra 逐行显示
		StringBuilder content = new StringBuilder();
		// getExtras gives null when the intent carries no extras. In that case the content stays
		// empty instead of failing in the loop.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				// Each value is turned into text by append. For example, key cardNo with value 123
				// gives "cardNo: 123" followed by a newline.
				content.append(key).append(": ").append(extras.get(key)).append('\n');
			}
		}
		((TextView) findViewById(R.id.tv_content)).setText(content);
	}
}
