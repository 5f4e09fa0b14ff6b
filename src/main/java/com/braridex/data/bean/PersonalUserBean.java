package com.braridex.data.bean;

/**
 * 个人商户报单的结果: 与企业报单同样的商户列表 (obj[0].MID 为新商户号)
 */
public class PersonalUserBean extends CompanyUserBean {
}
