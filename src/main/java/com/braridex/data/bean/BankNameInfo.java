package com.braridex.data.bean;

/**
 * 按卡号前几位查到的开户行: 名称, 图标, 联行号
 */
public class BankNameInfo extends BankCardListBean {
}
