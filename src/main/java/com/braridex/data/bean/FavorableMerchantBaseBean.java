package com.braridex.data.bean;

/**
 * 优惠商户报单基本信息页的默认回答类型: 各列表由自己的 subscriber 解析, 这里不读取字段
 */
public class FavorableMerchantBaseBean {
}
