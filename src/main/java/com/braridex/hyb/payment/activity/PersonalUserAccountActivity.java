/*
 * Second step of the personal account flow: it collects the account name, the settlement account
 * number and the bank, then opens PersonalUserContactActivity. The account name is filled from the
 * "personalLgalPersonName" value that PersonalUserBaseActivity saves. The number and bank name are
 * restored from SharedUtil and written back on every pause. The bank comes either from
 * AllBankActivity through onActivityResult or from a GET_BANK_INFO result passed to showInfo. Both
 * paths store the bank's payment line as "perPaymentLine", which next checks before moving on.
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
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.BusinessUserAccountPresenter;
import com.braridex.hyb.payment.presenter.QueryBankNamePresenter;
import com.braridex.hyb.payment.utils.BankIDVerification;
import com.braridex.hyb.payment.view.HRTToast;

import java.util.Map;

public class PersonalUserAccountActivity extends BasicActivity<BusinessUserAccountPresenter> {

    @Bind(R.id.tv_kaihuhang)
    TextView mOpenAccountBank;
    @Bind(R.id.et_account_name)
    TextView mAccountName;
    @Bind(R.id.et_settlement_number)
    EditText mSettlementNumber;
    private String businessLicense;
    private String settlementNumber;
    /**
     * Private and never reassigned, so onPause always saves "2" under "accType".
     */
    private String accType = "2";
    /**
     * Refreshed from the bank text view by valveInfo, so it follows whatever the view shows,
     * including a name set in onActivityResult.
     */
    private String paymentBank;
    private String paymentLine;

    @Override
    protected BusinessUserAccountPresenter getPresenter() {
        return new BusinessUserAccountPresenter(this);
    }



    @Override
    protected int getContentView() {
        return R.layout.activity_personal_user_account;
    }

    /**
     * 选择开户行
     */
    @OnClick(R.id.rl_kaihuhang_layout)
    public void mKaiHuHangItem() {
        // Request code 0 is the case onActivityResult handles.
        startActivityForResult(new Intent(this, AllBankActivity.class), 0);
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        switch (type) {
            case GET_BANK_INFO:
                String s = (String) map.get("paymentBankImg");
                paymentBank = (String) map.get("paymentBank");
                mOpenAccountBank.setText(paymentBank);
                paymentLine = (String) map.get("paymentLine");
                // The line is put in SharedUtil and not only in the field, because next checks the
                // stored value.
                SharedUtil.getInstance(context()).putString("perPaymentLine", paymentLine);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only RESULT_OK reads the extras; a cancelled pick leaves the bank text and the
                // stored line as they were.
                if (resultCode == RESULT_OK) {
                    // The picked bank arrives as a serializable AllBankBean.BankInfo under "info",
                    // inside a bundle that is also keyed "info".
                    Bundle bundle = data.getBundleExtra("info");
                    AllBankBean.BankInfo info = (AllBankBean.BankInfo) bundle.getSerializable("info");

                    mOpenAccountBank.setText(info.getPaymentBank());
                    paymentLine = info.getPaymentLine();
                    SharedUtil.getInstance(context()).putString("perPaymentLine", paymentLine);
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // info runs before the watcher is added, so restoring a saved number does not start a bank
        // lookup.
        info();
        mSettlementNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lookup starts on every change while the length is 6 to 10, with a new
                // presenter each time. Typing 12 digits queries at lengths 6, 7, 8, 9 and 10, and
                // not after that; a longer number that is pasted or edited queries its first 10.
                if (s.length() >= 6 && (s.length() <= 10 || before > 0 || count > 1)){
                    // Reads the field itself and trims it, so leading or trailing spaces do not
                    // count toward the 10 characters that are kept.
                    String bankNumber = mSettlementNumber.getText().toString().trim();
                    if (bankNumber.length() > 10) {
                        bankNumber = bankNumber.substring(0, 10);
                    }
                    QueryBankNamePresenter mPresenter = new QueryBankNamePresenter(PersonalUserAccountActivity.this);
                    addPresenter(mPresenter);
                    mPresenter.querBankName(bankNumber);
                }
                // Deleting down to 5 characters clears the bank name, e.g. backspacing from
                // "123456" to "12345"; the stored "perPaymentLine" is left as it is.
                if (s.length() < 6){
                    mOpenAccountBank.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 下一步
     */
    @OnClick(R.id.btn_next_account)
    public void next() {
        // valveInfo snapshots the views first so every check sees the current text. The first
        // failing check shows its toast and stops. For example, "12345" fails the length check,
        // while "123456" goes on to the card check.
        valveInfo();
        //检测户名是否为空
        if (TextUtils.isEmpty(businessLicense)) {
            HRTToast.showToast(getApplicationContext(), "账户名称不能为空！");
        }
        //检测结算账号是否为空或小于6位
        else if (TextUtils.isEmpty(settlementNumber) || settlementNumber.length() < 6) {
            HRTToast.showToast(getApplicationContext(), "结算账号不能为空或小于6位！");
        }
        //验证银行卡否真是存在
        else if (!BankIDVerification.checkBankCard(settlementNumber,context())) {
            HRTToast.showToast(getApplicationContext(), "结算账号输入有误！");
        }
        //确认有PaymentLine系统行号
        else if (TextUtils.isEmpty(SharedUtil.getInstance(context()).getString("perPaymentLine"))) {
            // The check reads the stored line, so a line stored during an earlier visit also
            // passes.
            HRTToast.showToast(getApplicationContext(), "根据结算账号查询的系统行号有误!");
        }
        //开户行不能为空
        else if (TextUtils.isEmpty(mOpenAccountBank.getText())) {
            HRTToast.showToast(getApplicationContext(), "开户行不能为空！");
        } else {
            startActivity(new Intent(PersonalUserAccountActivity.this, PersonalUserContactActivity.class));
        }
    }

    /**
     * Copies the trimmed text of the name, number and bank views into fields used by next and
     * onPause; the account name lands in businessLicense.
     */
    private void valveInfo() {
        businessLicense = mAccountName.getText().toString().trim();
        settlementNumber = mSettlementNumber.getText().toString().trim();
        paymentBank = mOpenAccountBank.getText().toString().trim();
    }

    private void info() {
        LogUtil.e("onstophostname"+SharedUtil.getInstance(context()).getString("personalLgalPersonName"));
        mAccountName.setText(SharedUtil.getInstance(context()).getString("personalLgalPersonName"));
        mSettlementNumber.setText(SharedUtil.getInstance(context()).getString("PersonalsettlementNumber", ""));
        mOpenAccountBank.setText(SharedUtil.getInstance(context()).getString("PersonalpaymentBank", ""));
        // Moves the cursor to the end of the restored number; the same key is read again, so the
        // length matches the text just set.
        mSettlementNumber.setSelection(SharedUtil.getInstance(context()).getString("PersonalsettlementNumber", "").length());;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Snapshots the views before saving so the stored values match the screen; the account
        // name is not written here.
        valveInfo();
        SharedUtil.getInstance(context()).putString("PersonalsettlementNumber", settlementNumber);
        SharedUtil.getInstance(context()).putString("accType", accType);
        SharedUtil.getInstance(context()).putString("PersonalpaymentBank", paymentBank);
    }
}
