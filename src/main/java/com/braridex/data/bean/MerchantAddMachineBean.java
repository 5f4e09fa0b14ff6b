package com.braridex.data.bean;

/**
 * 新增机具提交的结果: 同个人商户报单 (success / msg / sessionExpire)
 */
public class MerchantAddMachineBean extends PersonalMerchantBalanceBean {
}
