package com.braridex.data.bean;

/**
 * 银行列表的默认回答类型: 界面不读取它的字段
 */
public class BankListBean {
}
