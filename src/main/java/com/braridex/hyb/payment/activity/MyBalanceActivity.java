/*
 * Takes its three amounts from intent extras, checks the typed withdrawal against curAmt, and
 * sends mid and money to the presenter; the reply is shown as a toast and closes the screen on
 * success.
 */
package com.braridex.hyb.payment.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.MyBalancePresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;

import java.util.Map;

import okhttp3.FormBody;

/**
 * 余额提现: 显示余额和可提现金额 (extras balance, curAmt, noaccmoney), 提现不超过可提现金额
 */
public class MyBalanceActivity extends BasicActivity<MyBalancePresenter> implements View.OnClickListener {

    private String curAmt;
    private EditText et_amount;

    @Override
    protected MyBalancePresenter getPresenter() {
        return new MyBalancePresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_balance;
    }

    @Override
    public void initView() {
        curAmt = getIntent().getStringExtra("curAmt");
        ((TextView) findViewById(R.id.tv_balance)).setText(getIntent().getStringExtra("balance"));
        ((TextView) findViewById(R.id.tv_cur_amt)).setText(curAmt);
        ((TextView) findViewById(R.id.tv_noacc_money)).setText(getIntent().getStringExtra("noaccmoney"));
        et_amount = (EditText) findViewById(R.id.et_input_amount);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.bt_withdraw_cash).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
            return;
        }
        // Only two views use this listener, so anything past the back check is the withdraw
        // button.
        String amount = et_amount.getText().toString().trim();
        double out;
        double max;
        try {
            out = Double.parseDouble(amount);
            // A missing curAmt gives a limit of 0, which every amount fails below; unparsable text
            // in either value shows the same hint as an out-of-range amount.
            max = TextUtils.isEmpty(curAmt) ? 0 : Double.parseDouble(curAmt);
        } catch (NumberFormatException e) {
            ToastUtil.show(getString(R.string.input_withdraw_hint));
            return;
        }
        // Allowed range is (0, max]: with curAmt "100.50", "100.5" passes while "0" and "100.51"
        // are refused.
        if (out <= 0 || out > max) {
            ToastUtil.show(getString(R.string.input_withdraw_hint));
            return;
        }
        showLoading();
        // money carries the trimmed text as typed, not the parsed double.
        presenter.balanceDrawOut(new FormBody.Builder()
                .add("mid", SavedInfoUtil.getMid(this))
                .add("money", amount)
                .build());
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        // Only the QUERY_WALLET_ASSET reply is handled; its message is toasted whatever the
        // result.
        if (type == RequestIndex.QUERY_WALLET_ASSET) {
            com.braridex.data.bean.MyBalanceBean bean = (com.braridex.data.bean.MyBalanceBean) map.get("bean");
            ToastUtil.show(bean.getMsg());
            if ((boolean) map.get("success")) {
                finish();
            }
        }
    }
}
