/*
 * Shows the general-settings layout with a back row that finishes the activity. This class itself
 * reads and writes no settings.
 */
package com.braridex.hyb.member.activity;

import android.os.Bundle;
import android.view.View;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;

/**
 * 通用设置 (右上角菜单 "通用设置")
 */
public class CommonSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
