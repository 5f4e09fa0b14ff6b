/*
 * Shows the result of a recharge from values passed in the launching Intent. A "status" extra of
 * "0" selects the success picture and text and shows the "lastBalance" extra as the current
 * balance. Any other status selects the failure picture and shows the "message" extra as the
 * cause. The header back area and the confirm button both just close the screen.
 */
package com.braridex.hyb.huiorder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout btn_back;
    private Button btn_sure;
    /**
     * Copied from the launching Intent in onCreate; lastBalance is read only on success and
     * otherwise stays null.
     */
    String status,lastBalance;
    String message;
    private ImageView img_success;
    private TextView tv_fial_coz;
    private TextView tv_title;
    private TextView tv_success;
    private TextView tv_total_amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        img_success =(ImageView)findViewById(R.id.img_success);
        tv_success=(TextView)findViewById(R.id.tv_success);
        btn_back =(LinearLayout)findViewById(R.id.btn_back);
        btn_sure =(Button) findViewById(R.id.btn_sure);
        tv_title =(TextView)findViewById(R.id.tv_title);
        tv_fial_coz =(TextView)findViewById(R.id.tv_fial_coz);
        tv_total_amount =(TextView)findViewById(R.id.tv_total_amount);
        tv_title.setText("充 值");

        btn_sure.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        status =getIntent().getStringExtra("status");
        message =getIntent().getStringExtra("message");
        // The constant is compared first, so a missing extra (getStringExtra gives null) falls
        // into the failure branch instead of throwing.
        if("0".equals(status)){
            lastBalance =getIntent().getStringExtra("lastBalance");
            img_success.setBackgroundResource(R.drawable.recharge_success);
            tv_success.setText(getResources().getText(R.string.recharge_success_info));
            tv_total_amount.setVisibility(View.VISIBLE);
            tv_total_amount.setText("当前余额："+lastBalance);
        }
        else {
            img_success.setBackgroundResource(R.drawable.img_fail);
            tv_fial_coz.setVisibility(View.VISIBLE);
            tv_fial_coz.setText(message);
            tv_success.setText(getResources().getText(R.string.recharge_fial_info));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Fall-through: both ids reach finish(), and clicks on any other view are ignored.
            case R.id.btn_back:
            case R.id.btn_sure:
                finish();
                break;
        }
    }
}
