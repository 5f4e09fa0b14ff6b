package com.braridex.hyb.huiorder.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Hui-order scan screen: the camera scanner (a device) is not rebuilt here.
 * It shows what HuiOrderReceivableActivity hands on: the amount to collect and the channel to scan for.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("SCANType");
        String channel = "4".equals(type) ? "支付宝" : "5".equals(type) ? "银联" : "微信";
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText("请扫描顾客的" + channel + "付款码\n实收金额: " + getIntent().getStringExtra("payAmount") + "元");
        setContentView(text);
    }
}
