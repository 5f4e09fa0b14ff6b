package com.braridex.data.bean;

/**
 * 优惠商户资质页的默认回答类型: 页面不发请求, 这里不读取字段
 */
public class FavorableMerchantZiZhiBean {
}
