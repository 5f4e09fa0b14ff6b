/*
 * Displays the "text" extra in a dialog-styled layout and closes when the OK button is pressed.
 */
package com.braridex.hyb.member.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.R;

/**
 * 以对话框样式显示一条提示 (extra "text"), "确定" 关闭
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ((TextView) findViewById(R.id.tv_dialog_text)).setText(getIntent().getStringExtra("text"));
        // The activity finishes without calling setResult, so a caller that started it for a
        // result gets RESULT_CANCELED.
        findViewById(R.id.bt_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
