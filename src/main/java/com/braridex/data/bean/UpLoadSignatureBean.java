/*
 * success is a boxed Boolean, so isSuccess may return null; compare with Boolean.TRUE before
 * branching.
 */
package com.braridex.data.bean;

/**
 * 签名退款申请结果
 */
public class UpLoadSignatureBean {

    private Boolean success;
    private String msg;

    public Boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
