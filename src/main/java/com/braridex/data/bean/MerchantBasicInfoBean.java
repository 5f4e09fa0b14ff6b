package com.braridex.data.bean;

/**
 * 商户基本信息查询的结果
 */
public class MerchantBasicInfoBean {
}
