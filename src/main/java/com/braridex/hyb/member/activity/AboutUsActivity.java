/*
 * Shows the about screen: a back row that finishes the activity, and a text line made of the app
 * name resource followed by HRTApplication.versionName.
 */
package com.braridex.hyb.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;

/**
 * 关于我们: 应用名称和版本
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The back row only finishes this activity, returning to whichever screen started it.
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.app_name) + " " + HRTApplication.versionName);
    }
}
