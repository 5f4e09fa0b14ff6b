package com.braridex.data.bean;

/**
 * 优惠商户报单提交的结果: 同个人商户报单 (success / msg / sessionExpire)
 */
public class FavorableMerchantBalanceBean extends PersonalMerchantBalanceBean {
}
