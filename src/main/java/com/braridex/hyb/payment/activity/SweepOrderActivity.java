/*
 * Shows a fixed ordering QR code for the store. It reuses the payment-code layout with the amount
 * row hidden. All the work happens in initView: the tip shows the stored merchant name, and the
 * image encodes "order?merId=" followed by the stored "merchantID". No request is made, and
 * loadData is empty.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.encoding.EncodingHandler;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.view.TitleBar;

/**
 * 扫码点单: 显示本店的点单二维码, 顾客扫码后点单
 */
public class SweepOrderActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        // This layout is shared with the payment screen, so titlebar_pos_pay, ll_pay_amount,
        // tv_pay_tip and iv_pay_code all come from it.
        return R.layout.activity_pos_pay;
    }

    @Override
    public void initView() {
        ((TitleBar) findViewById(R.id.titlebar_pos_pay)).setTitle("扫码点单");
        findViewById(R.id.ll_pay_amount).setVisibility(View.GONE);
        String merchantName = SharedPreferencesUtil.getInstance(this).getKey("merchantName");
        ((TextView) findViewById(R.id.tv_pay_tip)).setText(merchantName + " 扫码点单");
        ImageView ivCode = (ImageView) findViewById(R.id.iv_pay_code);
        try {
            String content = "order?merId=" + SharedPreferencesUtil.getInstance(this).getKey("merchantID");
            ivCode.setImageBitmap(EncodingHandler.createQRCode(content, EncodingHandler.getQRWidth(this), this));
            ivCode.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ivCode.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
    }
}
