package com.braridex.data.bean;

/**
 * 企业开店提交资料的结果: obj[0] 为新商户 (MID); 与报单提交的结果同形
 */
public class NewCompanyStoerInfoBean extends CompanyUserBaseBean {
}
