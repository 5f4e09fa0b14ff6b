/*
 * Collects a business user's settlement account: account name, settlement card number and opening
 * bank. Values persist through SharedUtil: info() restores them in initData and onPause saves them
 * back. The payment line is stored as "busPaymentLine" either from a bank picked in
 * AllBankActivity (onActivityResult) or from a lookup that the number's TextWatcher starts through
 * QueryBankNamePresenter, which answers in showInfo as GET_BANK_INFO. next() checks the fields in
 * order and opens BusinessUserContactActivity only when every check passes.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.AllBankBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.BusinessUserAccountPresenter;
import com.braridex.hyb.payment.presenter.QueryBankNamePresenter;
import com.braridex.hyb.payment.utils.BankIDVerification;
import com.braridex.hyb.payment.view.HRTToast;

import java.util.Map;

public class BusinessUserAccountActivity extends BasicActivity<BusinessUserAccountPresenter> {

    @Bind(R.id.et_account_name)
    TextView mAccountName;

    @Bind(R.id.tv_kaihuhang)
    TextView mOpenAccountBank;

    @Bind(R.id.et_settlement_number)
    EditText mSettlementNumber;

    /**
     * accType stays "2" throughout this class and is saved on every pause.
     */
    private String businessLicense,settlementNumber,accType = "2",paymentBank,paymentLine;

    @Override
    protected BusinessUserAccountPresenter getPresenter() {
        return new BusinessUserAccountPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_business_user_account;
    }

    @OnClick(R.id.rl_kaihuhang_layout)
    public void mKaiHuHangItem(){
         // Request code 0 is the case that onActivityResult handles.
         startActivityForResult(new Intent(this,AllBankActivity.class),0);
    }

    @Override
    public void showInfo(Map info, RequestIndex type) {
        super.showInfo(info, type);
        switch (type){
            case GET_BANK_INFO:
                String paymentBankImg = (String) info.get("paymentBankImg");
                paymentBank = (String) info.get("paymentBank");
                // Whichever source arrives last, the lookup reply here or the bank picked in
                // onActivityResult, sets both the shown bank and the stored payment line.
                mOpenAccountBank.setText(paymentBank);
                paymentLine = (String) info.get("paymentLine");
                SharedUtil.getInstance(context()).putString("busPaymentLine",paymentLine);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0:
                if(resultCode == RESULT_OK){
                    // Handled only on RESULT_OK; the result must carry a Bundle extra "info"
                    // holding a serializable BankInfo, also under "info".
                    Bundle bundle = data.getBundleExtra("info");
                    AllBankBean.BankInfo bankInfo = (AllBankBean.BankInfo) bundle.getSerializable("info");
                    mOpenAccountBank.setText(bankInfo.getPaymentBank());
                    paymentLine = bankInfo.getPaymentLine();
                    SharedUtil.getInstance(context()).putString("busPaymentLine",paymentLine);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        info();
        mSettlementNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lookup runs for every change while the length is 6 to 10, each with a new
                // presenter. Typing 10 digits in a row fires 5 lookups. Typing on above 10 runs no
                // lookup; a longer number that is pasted or edited looks up its first 10.
                if(s.length() >= 6 && (s.length() <= 10 || before > 0 || count > 1)){
                    String bankNumber = mSettlementNumber.getText().toString().trim();
                    if (bankNumber.length() > 10) {
                        bankNumber = bankNumber.substring(0, 10);
                    }
                    QueryBankNamePresenter mPresenter = new QueryBankNamePresenter(BusinessUserAccountActivity.this);
                    addPresenter(mPresenter);
                    mPresenter.querBankName(bankNumber);
                }
                // Below 6 characters the bank name is cleared but "busPaymentLine" keeps its old
                // value. Example: after deleting down to "12345", next() stops at the length check
                // and, past that, at the empty-bank check.
                if(s.length() < 6){
                    mOpenAccountBank.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btn_next_account)
    public void next(){
        valueInfo();

        // Checks run in order and only the first failure is shown. Example: "12345" fails the
        // length check before the card check or the bank check runs.
        if (TextUtils.isEmpty(businessLicense)) {
            HRTToast.showToast(getApplicationContext(), "账户名称不能为空！");
        }else if (TextUtils.isEmpty(settlementNumber) || settlementNumber.length() < 6) {
            HRTToast.showToast(getApplicationContext(), "结算账号不能为空或小于6位！");
        } else if (!BankIDVerification.checkBankCard(settlementNumber,context())) {
            HRTToast.showToast(getApplicationContext(), "结算账号输入有误！");
        } else if (TextUtils.isEmpty(SharedUtil.getInstance(context()).getString("busPaymentLine"))) {
            HRTToast.showToast(getApplicationContext(), "根据结算账号查询的系统行号有误!");
        } else if (TextUtils.isEmpty(mOpenAccountBank.getText())) {
            HRTToast.showToast(getApplicationContext(), "开户行不能为空！");
        }  else {
            startActivity(new Intent(this,BusinessUserContactActivity.class));
        }
    }

    private void valueInfo(){
        businessLicense = mAccountName.getText().toString().trim();
        settlementNumber = mSettlementNumber.getText().toString().trim();
        paymentBank = mOpenAccountBank.getText().toString().trim();
    }

    private void info() {
        String legalPersonName = SharedUtil.getInstance(context()).getString("legalPersonName");
        if (!TextUtils.isEmpty(legalPersonName)) {
            mAccountName.setText(legalPersonName);
        }

        // setText fires the TextWatcher with before 0 and count equal to the length, so any
        // restored number of 6 or more characters starts a bank lookup at once.
        mSettlementNumber.setText(SharedUtil.getInstance(context()).getString("settlementNumber"));
        mOpenAccountBank.setText(SharedUtil
                .getInstance(context()).getString("paymentBank"));

        // Moves the cursor to the end of the restored number, so typing continues after it.
        mSettlementNumber.setSelection(SharedUtil.getInstance(context()).getString("settlementNumber").length());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The fields are re-read here so that edits survive leaving the screen. The name is saved
        // under "businessLicenseAcc", while info() restores the name from "legalPersonName".
        valueInfo();

        SharedUtil.getInstance(context()).putString("businessLicenseAcc", businessLicense);

        SharedUtil.getInstance(context()).putString(
                "settlementNumber", settlementNumber);

        SharedUtil.getInstance(context()).putString(
                "accType", accType);

        SharedUtil.getInstance(context()).putString(
                "paymentBank", paymentBank);
    }
}
