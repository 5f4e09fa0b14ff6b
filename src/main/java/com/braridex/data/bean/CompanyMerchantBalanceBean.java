package com.braridex.data.bean;

/**
 * 企业商户报单提交的结果: 同个人商户报单 (success / msg / sessionExpire)
 */
public class CompanyMerchantBalanceBean extends PersonalMerchantBalanceBean {
}
