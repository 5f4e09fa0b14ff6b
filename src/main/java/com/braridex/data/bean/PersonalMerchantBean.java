package com.braridex.data.bean;

/**
 * 个人商户报单(单页)提交的结果: 同个人商户报单 (success / msg / sessionExpire)
 */
public class PersonalMerchantBean extends PersonalMerchantBalanceBean {
}
