package com.braridex.data.bean;

/**
 * 个人实名认证的结果: 与信用卡认证的回答同形 (status, msg)
 */
public class PersonalRealNameBean extends CertificateBean {
}
