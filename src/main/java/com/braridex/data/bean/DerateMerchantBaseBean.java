package com.braridex.data.bean;

/**
 * 减免商户报单基本信息页的默认回答类型: 各列表由自己的 subscriber 解析, 这里不读取字段
 */
public class DerateMerchantBaseBean {
}
