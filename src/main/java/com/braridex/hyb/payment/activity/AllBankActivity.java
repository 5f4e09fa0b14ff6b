package com.braridex.hyb.payment.activity;

import android.view.View;

/**
 * 选择开户银行: 即 NewCompanyBankInfoAT, 选中的银行放在结果的 Bundle "info" 里.
 * 调用方 (自助进件的结算账户页) 只认列表里的银行 (要它的行号), 所以不提供按输入的名称返回
 */
public class AllBankActivity extends NewCompanyBankInfoAT {

    @Override
    public void initView() {
        super.initView();
        bt_serch.setVisibility(View.GONE);
    }
}
