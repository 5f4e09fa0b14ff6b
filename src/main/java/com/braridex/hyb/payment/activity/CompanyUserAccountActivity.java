/*
 * Collects a company user's bank account details, checks them, and then opens the contact step.
 * initData fills the form from shared preferences, and the radio group switches between company
 * (accType "1") and personal ("2") accounts. For personal accounts, typing a settlement number
 * asks the presenter for the bank, and the reply arrives in showInfo. The bank can also be picked
 * from a list screen, and that choice comes back through onActivityResult. Both paths store the
 * payment line under "comPaymentLine", which next reads, and onPause writes the form back to
 * preferences so info can refill it.
 */
package com.braridex.hyb.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.AllBankBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.QueryBankNamePresenter;
import com.braridex.hyb.payment.utils.BankIDVerification;
import com.braridex.hyb.payment.view.HRTToast;

import java.util.Map;

public class CompanyUserAccountActivity extends BasicActivity<QueryBankNamePresenter> {

    /**
     * Holds the account name; info seeds it from the saved business license, and valueInfo
     * overwrites it with the name field's text.
     */
    private String businessLicense;
    private String settlementNumber;
    private String paymentBank;
    private String accountBranchBank;
    /**
     * Payment line of the found or picked bank; next checks the copy stored in preferences, not
     * this field.
     */
    private String paymentLine;
    // 1 对公 2对私
    private String accType;
    @Bind(R.id.et_account_branch_bank)
    EditText mAccountBranchBank;
    @Bind(R.id.et_account_name)
    EditText mAccountName;
    @Bind(R.id.tv_kaihuhang)
    TextView mOpenAccountBank;
    @Bind(R.id.et_payment_system_number)
    EditText mPaymentSystemNumber;
    @Bind(R.id.et_settlement_number)
    EditText mSettlementNumber;
    @Bind(R.id.rb_company)
    RadioButton rb_company;
    @Bind(R.id.rb_personal)
    RadioButton rb_personal;

    @Bind(R.id.rg_select)
    RadioGroup mSelect;


    @Override
    protected int getContentView() {
        return R.layout.activity_company_user_account;
    }

    @Override
    protected void loadData() {
    }



    @Override
    public void initView() {
    }

    @Override
    protected QueryBankNamePresenter getPresenter() {
        return new QueryBankNamePresenter(this);
    }


    @OnClick(R.id.rl_kaihuhang_layout)
    public void mKaiHuHangItem() {
        Intent intent = new Intent(CompanyUserAccountActivity.this, AllBankActivity.class);
        startActivityForResult(intent, 0);
    }


    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        switch (type) {
            case GET_BANK_INFO:
                String paymentBankImg = (String) map.get("paymentBankImg");
                paymentBank = (String) map.get("paymentBank");
                mOpenAccountBank.setText(paymentBank);
                paymentLine = (String) map.get("paymentLine");
                // next checks this stored value for personal accounts, so it must be written here
                // as well as kept in the field.
                SharedUtil.getInstance(context()).putString("comPaymentLine", paymentLine);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("info");
                    AllBankBean.BankInfo bankInfo = (AllBankBean.BankInfo) bundle.getSerializable("info");
                    mOpenAccountBank.setText(bankInfo.getPaymentBank());
                    paymentLine = bankInfo.getPaymentLine();
                    SharedUtil.getInstance(context()).putString("comPaymentLine", paymentLine);
                }
                break;
        }
    }

    @Override
    public void initData() {
        // info runs before both listeners are attached, so restoring the settlement number fires
        // no lookup and restoring the radio buttons does not reset the account name.
        info();
        mSettlementNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Lookups only run for personal accounts. Each keystroke from 6 to 10 characters
                // sends a new query, so "123456" then "1234567" sends two. A longer number that
                // is pasted or edited queries its first 10.
                if ("2".equals(accType)) {

                    // Example: typing an 11th digit gives length 11, before 0, count 1, so no
                    // query. Deleting one digit from 12 gives length 11, before 1, so the first 10
                    // digits are sent.
                    if (s.length() >= 6 && (s.length() <= 10 || before > 0 || count > 1)) { // 输入6到10位时，根据结算账号查询开户行

                        // Reads the field's text rather than s so surrounding spaces are trimmed
                        // before the 10-character cap.
                        String bankNumber = mSettlementNumber.getText().toString().trim();
                        if (bankNumber.length() > 10) {
                            bankNumber = bankNumber.substring(0, 10);
                        }

                        presenter.querBankName(bankNumber);

                    }

                    // Falling below 6 characters clears the shown bank, which next then rejects as
                    // empty.
                    if (s.length() < 6) {
                        mOpenAccountBank.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_company://对公
                        // A company account uses the business license as a read-only name and
                        // clears any bank shown from a personal lookup.
                        accType = "1";
                        mAccountName.setEnabled(false);
                        mAccountName.setText(businessLicense);
                        if (!TextUtils.isEmpty( mOpenAccountBank.getText().toString().trim())) {
                            mOpenAccountBank.setText("");
                        }
                        break;
                    case R.id.rb_personal://对私
                        // A personal account lets the user type the name, starting from empty.
                        accType = "2";
                        mAccountName.setEnabled(true);
                        mAccountName.setText("");
                        break;
                }
            }
        });

    }

    @OnClick(R.id.btn_next_account)
    public void next() {

        // valueInfo refreshes the fields first. The checks then run in order, and the first
        // failure shows a toast and stops.
        valueInfo();
        if (TextUtils.isEmpty(businessLicense)) {
            HRTToast.showToast(getApplicationContext(), "账户名称不能为空！");
            return;
        } else if (TextUtils.isEmpty(settlementNumber) || settlementNumber.length() < 6) {

            HRTToast.showToast(getApplicationContext(), "结算账号不能为空或小于6位！");

            return;

        } else if (!BankIDVerification.checkBankCard(settlementNumber, context()) && "2".equals(accType)) { // 对私情况下的校验
            HRTToast.showToast(getApplicationContext(), "结算账号输入有误！");
            return;
        } else if ("2".equals(accType) && TextUtils.isEmpty(SharedUtil.getInstance(context()).getString("comPaymentLine"))) {
            HRTToast.showToast(getApplicationContext(), "根据结算账号查询的系统行号有误!");

            return;

        } else if (TextUtils.isEmpty(mOpenAccountBank.getText())) {

            HRTToast.showToast(getApplicationContext(), "开户行不能为空！");

            return;

        } else if (TextUtils.isEmpty(accountBranchBank) && "1".equals(accType)) {

            HRTToast.showToast(getApplicationContext(), "开户分支行不能为空！");

            return;

        }

        // Reached only when every check passes.
        Intent i = new Intent(this, CompanyUserContactActivity.class);
        startActivity(i);

    }


    /**
     * Copies the trimmed form text into the fields; next calls it before validating and onPause
     * before saving.
     */
    private void valueInfo() {
        businessLicense = mAccountName.getText().toString().trim();
        accountBranchBank = mAccountBranchBank.getText().toString().trim();
        settlementNumber = mSettlementNumber.getText().toString().trim();
        paymentBank = mOpenAccountBank.getText().toString().trim();

    }

    private void info() {
        // The saved license is loaded even for a personal account, whose name field starts blank;
        // the field is disabled here and enabled below only when the saved type is not "1".
        businessLicense = SharedUtil.getInstance(context()).getString("CompanyBusinessLicense");

        if("2".equals(SharedUtil.getInstance(context()).getString("ComAccType"))){

            mAccountName.setText("");
        }else {
            mAccountName.setText(businessLicense);
        }
        mAccountName.setEnabled(false);
        mSettlementNumber.setText(SharedUtil.getInstance(context()).getString("ComSettlementNumber"));
        mOpenAccountBank.setText(SharedUtil.getInstance(context()).getString("ComPaymentBank"));
        mAccountBranchBank.setText(SharedUtil.getInstance(context()).getString("ComAccountBranchBank"));

        LogUtil.e("share===" + SharedUtil.getInstance(context()).getString("ComAccType"));

        // An empty or missing saved type means company, and the radio buttons keep their layout
        // state.
        if ("".equals(SharedUtil.getInstance(context()).getString("ComAccType")) || SharedUtil.getInstance(context()).getString("ComAccType") == null) {

            accType = "1";

        } else {
            // A saved "1" checks the company button, and any other value checks the personal one;
            // accType takes the saved value either way.
            if ("1".equals(SharedUtil.getInstance(context()).getString("ComAccType"))) {
                accType = SharedUtil.getInstance(context()).getString("ComAccType");
                mAccountName.setEnabled(false);
                rb_personal.setChecked(false);
                rb_company.setChecked(true);
            } else {
                accType = SharedUtil.getInstance(context()).getString("ComAccType");

                mAccountName.setEnabled(true);
                rb_personal.setChecked(true);
                rb_company.setChecked(false);
            }


        }

        // Puts each cursor at the end of its restored text.
        mSettlementNumber.setSelection(SharedUtil.getInstance(context()).getString("ComSettlementNumber").length());
        mAccountBranchBank.setSelection(SharedUtil.getInstance(context()).getString("ComAccountBranchBank").length());
    }

    @Override
    protected void onPause() {
        super.onPause();
        valueInfo();
        LogUtil.i(accType + "share====---- ");
        SharedUtil.getInstance(context()).putString("CompanyBusinessLicense", businessLicense);

        SharedUtil.getInstance(context()).putString("ComAccountBranchBank", accountBranchBank);

        SharedUtil.getInstance(context()).putString("ComSettlementNumber", settlementNumber);

        SharedUtil.getInstance(context()).putString("ComAccType", accType);
        SharedUtil.getInstance(context()).putString("ComPaymentBank", paymentBank);
    }

}
