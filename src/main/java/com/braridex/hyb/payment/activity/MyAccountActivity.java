/*
 * Shows the account menu: the merchant info, bank card and sign info rows each open their own
 * screen, but only when SavedInfoUtil has a merchant id; with an empty id they show
 * CommonMethodUtil's popup instead. The exit row opens a confirmation dialog whose right button
 * closes every activity through HRTApplication and starts LoginActivity. commonMethodUtil is
 * created in initView, so the click handlers rely on initView having run.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.utils.CommonMethodUtil;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.hyb.payment.view.TwoButtonDialog;
import com.zhy.autolayout.AutoLinearLayout;

public class MyAccountActivity extends BaseActivity {

    @Bind(R.id.all_basic_info)
    AutoLinearLayout all_basic_info;
    @Bind(R.id.all_bank_card)
    AutoLinearLayout all_bank_card;
    @Bind(R.id.all_exit_account)
    AutoLinearLayout all_exit_account;

    private CommonMethodUtil commonMethodUtil;
    private String mid;

    @Override
    public void initView() {
        // The click checks call SavedInfoUtil.getMid each time rather than reading this field.
        mid= SharedPreferencesUtil.getInstance(this).getKey("mid");
        commonMethodUtil = new CommonMethodUtil();
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Example: with no merchant id saved, tapping basic info shows the popup and stays on this
     * screen; once an id exists the same tap opens MerchantInfoActivity.
     */
    @OnClick(R.id.all_basic_info)
    public void merchantInfo() {
        if (TextUtils.isEmpty(SavedInfoUtil.getMid(this))) {
            commonMethodUtil.showPopWindow(this);
        } else {
            startActivity(new Intent(this, MerchantInfoActivity.class));
        }
    }

    @OnClick(R.id.all_bank_card)
    public void bankCardInfo() {
        if (TextUtils.isEmpty(SavedInfoUtil.getMid(this))) {
            commonMethodUtil.showPopWindow(this);
        } else {
            startActivity(new Intent(this, BankCardInfoActivity.class));
        }
    }

    @OnClick(R.id.ll_sign_info)
    public void singInfo() {
        if (TextUtils.isEmpty(SavedInfoUtil.getMid(this))) {
            commonMethodUtil.showPopWindow(this);
        } else {
            startActivity(new Intent(this, SignInfoActivity.class));
        }
    }

    @OnClick(R.id.all_exit_account)
    public void exitAccount() {
        showExitDialog();
    }

    private void showExitDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(this)
                .builder()
                .setTitle(getString(R.string.exit_account))
                .setMsg(getString(R.string.is_sure_exit))
                .setCancelable(false)
                .setRightButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // All activities are finished before LoginActivity starts, so after
                        // logging out the user cannot go back into the account screens.
                        HRTApplication.finishAllActivity();
                        startActivity(intent);
                    }
                }).setLeftButton("", new View.OnClickListener() {
                    // The left button's handler does nothing of its own.
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }
}
