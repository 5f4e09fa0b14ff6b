/*
 * Starts the background download of a new app version. A non-empty "updateUrl" extra is handed to
 * UpdataService and the screen says it is downloading; a missing or empty URL only shows the
 * failure text.
 */
package com.braridex.hyb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.service.UpdataService;

/**
 * 下载新版本: 把 "updateUrl" 交给 UpdataService 在后台下载
 */
public class LoadApkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_apk);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String updateUrl = getIntent().getStringExtra("updateUrl");
        TextView content = (TextView) findViewById(R.id.tv_content);
        if (updateUrl == null || updateUrl.isEmpty()) {
            content.setText(R.string.fail_to_download);
            return;
        }
        // The download runs as a started service, so leaving this screen through the back row does
        // not stop it.
        startService(new Intent(this, UpdataService.class).putExtra("updateUrl", updateUrl));
        content.setText(R.string.downloading);
    }
}
