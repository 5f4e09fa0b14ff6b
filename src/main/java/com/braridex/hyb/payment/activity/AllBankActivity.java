package com.braridex.hyb.payment.activity;

/**
 * 选择开户银行: 与 NewCompanyBankInfoAT 同一个界面 (返回 "info" Bundle: chooseType, info 或 bankName)
 */
public class AllBankActivity extends NewCompanyBankInfoAT {
}
