/*
 * Makes a payment QR code for an amount the merchant types in. initView finds the amount field,
 * the code image and the tip text, shows the stored merchant name and listens to the generate
 * button. A click checks the amount and joins the stored "mid" with the amount into a query-style
 * string. EncodingHandler encodes that string into a bitmap, which is shown with the amount in the
 * tip.
 */
package com.braridex.hyb.payment.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import com.braridex.hyb.R;
import com.braridex.hyb.member.encoding.EncodingHandler;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.view.TitleBar;

/**
 * 收款: 输入金额后生成带商户号和金额的收款二维码, 顾客扫码付款
 */
public class PosPayActivity extends BaseActivity implements View.OnClickListener {

    private EditText etAmount;
    private ImageView ivCode;
    private TextView tvTip;

    @Override
    protected int getContentView() {
        return R.layout.activity_pos_pay;
    }

    @Override
    public void initView() {
        ((TitleBar) findViewById(R.id.titlebar_pos_pay)).setTitle("收款");
        etAmount = (EditText) findViewById(R.id.et_pay_amount);
        ivCode = (ImageView) findViewById(R.id.iv_pay_code);
        tvTip = (TextView) findViewById(R.id.tv_pay_tip);
        // The tip first shows the merchant name from SharedPreferences. Once a code is made, it is
        // replaced by the amount line.
        tvTip.setText(SharedPreferencesUtil.getInstance(this).getKey("merchantName"));
        findViewById(R.id.bt_pay_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String amount = etAmount.getText().toString().trim();
        double value;
        try {
            // Text that does not parse counts as 0, so one check rejects empty, non-numeric, zero
            // and negative input. For example "abc" becomes 0 and shows the toast.
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (TextUtils.isEmpty(amount) || value <= 0) {
            ToastUtil.show("请输入收款金额");
            return;
        }
        String mid = SharedPreferencesUtil.getInstance(this).getKey("mid");
        // Locale.US keeps a dot as the decimal separator and exactly two decimals, so 12.5 becomes
        // "amount=12.50" whatever the device language is.
        String content = "mid=" + mid + "&amount=" + String.format(Locale.US, "%.2f", value);
        try {
            ivCode.setImageBitmap(EncodingHandler.createQRCode(content, EncodingHandler.getQRWidth(this), this));
            ivCode.setVisibility(View.VISIBLE);
            tvTip.setText("请顾客扫码支付 ￥" + String.format("%.2f", value));
        } catch (Exception e) {
            ToastUtil.show("收款码生成失败");
        }
    }

    @Override
    protected void loadData() {
    }
}
