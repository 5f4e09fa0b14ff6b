/*
 * Shows the guide_pages string array one entry per tap and changes the button label on the last
 * page. A tap on the last page stores isFirstIn=false in first_pref, opens LoginActivity with the
 * updateInfo bundle passed through, and finishes. For example, with three pages the first two taps
 * move to indexes 1 and 2, and the third tap leaves.
 */
package com.braridex.hyb.member.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.activity.LoginActivity;

/**
 * 首次启动的引导页: 逐页介绍, 最后一页 "立即体验" 记下已引导 (first_pref.isFirstIn = false) 并进入登录页,
 * 启动页给的版本信息 (updateInfo) 一并交给登录页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private String[] pages;
    /**
     * Index into pages. It stays within 0..pages.length-1 because onClick only increments it while
     * it is below the last index.
     */
    private int page = 0;
    private TextView tvPage;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pages = getResources().getStringArray(R.array.guide_pages);
        tvPage = (TextView) findViewById(R.id.tv_guide_page);
        btnNext = (Button) findViewById(R.id.btn_guide_next);
        btnNext.setOnClickListener(this);
        showPage();
    }

    private void showPage() {
        // Requires at least one page: an empty array would throw here on the first call from
        // onCreate.
        tvPage.setText(pages[page]);
        btnNext.setText(getString(page == pages.length - 1 ? R.string.guide_start : R.string.guide_next));
    }

    @Override
    public void onClick(View v) {
        if (page < pages.length - 1) {
            page++;
            showPage();
            return;
        }
        // commit writes synchronously, so the flag is saved before this activity finishes and the
        // guide is skipped on the next launch.
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        Intent intent = new Intent(this, LoginActivity.class);
        // Passes the bundle through unchanged; it is null when the previous screen sent none.
        intent.putExtra("updateInfo", getIntent().getBundleExtra("updateInfo"));
        startActivity(intent);
        finish();
    }
}
