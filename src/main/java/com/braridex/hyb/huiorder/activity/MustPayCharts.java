/*
 * Menu screen for aggregate-payment reports: two rows open MustPaySumActivity and
 * MustPayTransFlowAty, and the header's back image finishes the screen.
 */
package com.braridex.hyb.huiorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;

public class MustPayCharts extends BaseActivity implements View.OnClickListener {
    private ImageView hui_head_back;
    private TextView hui_head_text;
    private RelativeLayout rl_pay_total_charts, rl_pay_trans_flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // onCreate adds nothing to the base class, so the layout, the title and the click wiring
        // are set up only here.
        setContentView(R.layout.activity_must_pay_charts);


        hui_head_text = (TextView) findViewById(R.id.hui_head_text);
        hui_head_text.setText("聚合支付报表");
        hui_head_back = (ImageView) findViewById(R.id.hui_head_back);


        rl_pay_total_charts = (RelativeLayout) findViewById(R.id.rl_pay_total_charts);
        rl_pay_trans_flow = (RelativeLayout) findViewById(R.id.rl_pay_trans_flow);

        hui_head_back.setOnClickListener(this);
        rl_pay_total_charts.setOnClickListener(this);
        rl_pay_trans_flow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Handles every view registered in initView. Each row starts a new activity without finishing
     * this one, so going back returns to this menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pay_total_charts:
                Intent totalIntent = new Intent(MustPayCharts.this, MustPaySumActivity.class);
                startActivity(totalIntent);
                break;
            case R.id.rl_pay_trans_flow:
                Intent transIntent = new Intent(MustPayCharts.this, MustPayTransFlowAty.class);
                startActivity(transIntent);
                break;
            case R.id.hui_head_back:
                finish();
                break;
        }
    }
}
