/*
 * Settlement card screen driven by BankCardInfoPresenter in two steps. load asks for a login, and
 * when showInfo gets a successful BAODAN_LOGIN result it sends the merchant number as a form field
 * to request the card status. The BANK_CARD_APPROVE_STATUS result then fills in the account name,
 * card number and review state. Each result arrives through showInfo, tagged by RequestIndex.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.BankCardInfoPresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;

import java.util.Map;

import okhttp3.FormBody;

/**
 * 结算卡: 先以商户号免登录, 再查结算卡的户名、卡号和审核状态; 可查看变更记录
 */
public class BankCardInfoActivity extends BasicActivity<BankCardInfoPresenter> implements View.OnClickListener {

    private TextView tv_bank_acc_name;
    private TextView tv_bank_acc_no;
    private TextView tv_approve_status;

    @Override
    protected BankCardInfoPresenter getPresenter() {
        return new BankCardInfoPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bank_card_info;
    }

    @Override
    public void initView() {
        tv_bank_acc_name = (TextView) findViewById(R.id.tv_bank_acc_name);
        tv_bank_acc_no = (TextView) findViewById(R.id.tv_bank_acc_no);
        tv_approve_status = (TextView) findViewById(R.id.tv_approve_status);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ll_change_record).setOnClickListener(this);
    }

    @Override
    protected void load() {
        // Only the login starts here; the status request waits for its result.
        presenter.login();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else {
            // Only the back button and the change-record row have this listener, so any click
            // other than back opens the record list.
            startActivity(new Intent(this, BankCardChangeRecordActivity.class));
        }
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        switch (type) {
            case BAODAN_LOGIN:
                // Expects success to hold a Boolean. On false, the server message is shown as a
                // toast and the card status is never requested.
                if ((boolean) map.get("success")) {
                    presenter.bankCardApproveStatus(new FormBody.Builder().add("mid", SavedInfoUtil.getMid(this)).build());
                } else {
                    ToastUtil.show((String) map.get("message"));
                }
                break;
            case BANK_CARD_APPROVE_STATUS:
                tv_bank_acc_name.setText((String) map.get("bankAccName"));
                tv_bank_acc_no.setText((String) map.get("bankNumber"));
                tv_approve_status.setText(approveText((String) map.get("approvestatus")));
                break;
            default:
                break;
        }
    }

    /** 审核状态: Y 通过, K 驳回, W/C 审核中 */
    private static String approveText(String status) {
        if ("Y".equals(status)) {
            return "审核通过";
        } else if ("K".equals(status)) {
            return "审核未通过";
        } else if ("W".equals(status) || "C".equals(status)) {
            return "审核中";
        }
        // Any other code is shown unchanged.
        return status;
    }
}
