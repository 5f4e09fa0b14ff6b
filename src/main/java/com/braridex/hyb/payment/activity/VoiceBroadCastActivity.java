/*
 * Menu screen for voice broadcast with two rows. One row opens LMFRedRainActivity with the extra
 * "webViewUrl" set to "4", and the other opens BindCloudManagerActivity. It has no presenter and
 * makes no requests of its own.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;

/**
 * 语音播报
 */
public class VoiceBroadCastActivity extends BasicActivity implements View.OnClickListener{

    @Bind(R.id.rv_voice_help)
    RelativeLayout rv_voice_help;
    @Bind(R.id.rv_bind_cloud)
    RelativeLayout rv_bind_cloud;

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is created, because this screen only starts other activities.
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_voice_broad_cast;
    }

    @Override
    public void initView() {
        super.initView();
        // Both rows share this activity as listener, and onClick tells them apart by view id.
        rv_voice_help.setOnClickListener(this);
        rv_bind_cloud.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rv_voice_help: //语音播报帮助
                Intent helpIntent = new Intent(this, LMFRedRainActivity.class);
                helpIntent.putExtra("webViewUrl", "4");
                startActivity(helpIntent);
                break;
            case R.id.rv_bind_cloud://绑定云音响
                Intent intent = new Intent(VoiceBroadCastActivity.this,BindCloudManagerActivity.class);
                startActivity(intent);
                break;

        }
    }
}
