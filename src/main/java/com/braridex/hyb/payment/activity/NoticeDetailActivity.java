/*
 * Shows one notice whose title, time and content all arrive as intent extras from the calling
 * screen, so it makes no request; the base onCreate sets the layout from getContentView and then
 * runs initView, which fills the three text views.
 */
package com.braridex.hyb.payment.activity;

import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.view.TitleBar;

/**
 * 公告详情: 标题、时间和内容由列表带入 (extras title, time, content)
 */
public class NoticeDetailActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_detail;
    }

    /**
     * This runs after setContentView in the base onCreate, so the views already exist. A missing
     * extra gives null, which leaves that TextView empty.
     */
    @Override
    public void initView() {
        ((TitleBar) findViewById(R.id.titlebar_notice_detail)).setTitle("公告详情");
        ((TextView) findViewById(R.id.tv_notice_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_notice_time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.tv_notice_content)).setText(getIntent().getStringExtra("content"));
    }

    /**
     * Nothing is fetched here, because the extras already carry all the content.
     */
    @Override
    protected void loadData() {
    }
}
