package com.braridex.data.bean;

/**
 * 减免商户报单 (单页) 提交的结果: 同结算页 (success / msg / sessionExpire)
 */
public class DerateMerchantBean extends PersonalMerchantBalanceBean {
}
