package com.braridex.data.bean;

/**
 * 变更结算卡时按卡号查到的银行和卡类型
 */
public class ModifyCardMessageBean extends BankInfoBean {
}
