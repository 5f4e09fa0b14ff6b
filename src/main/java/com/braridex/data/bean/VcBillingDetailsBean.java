/*
 * status is a string, so the accepted case is matched by text, not number.
 */
package com.braridex.data.bean;

/**
 * 退款申请结果: status "0" 为受理
 */
public class VcBillingDetailsBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
