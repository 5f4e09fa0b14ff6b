/*
 * Status and message as strings; unlike boolean results, status must be compared as text.
 */
package com.braridex.data.bean;

/**
 * 信用卡实名认证的结果
 */
public class CertificateBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
