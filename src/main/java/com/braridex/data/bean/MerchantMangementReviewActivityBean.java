package com.braridex.data.bean;

/**
 * 商户资料预览的默认回答类型: 界面不读取它的字段
 */
public class MerchantMangementReviewActivityBean {
}
