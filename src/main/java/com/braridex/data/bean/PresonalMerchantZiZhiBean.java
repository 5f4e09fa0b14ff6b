package com.braridex.data.bean;

/**
 * 个人商户资质页的默认回答类型: 各列表由自己的 subscriber 解析, 这里不读取字段
 */
public class PresonalMerchantZiZhiBean {
}
