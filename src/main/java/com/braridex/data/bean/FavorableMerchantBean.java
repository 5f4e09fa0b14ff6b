package com.braridex.data.bean;

/**
 * 优惠商户报单 (单页) 提交的结果: 同结算页 (success / msg / sessionExpire)
 */
public class FavorableMerchantBean extends PersonalMerchantBalanceBean {
}
