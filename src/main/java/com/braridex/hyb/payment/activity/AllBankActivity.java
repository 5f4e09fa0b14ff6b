package com.braridex.hyb.payment.activity;

/**
 * 选择开户银行: 即 NewCompanyBankInfoAT, 选中的银行放在结果的 Bundle "info" 里
 */
public class AllBankActivity extends NewCompanyBankInfoAT {
}
