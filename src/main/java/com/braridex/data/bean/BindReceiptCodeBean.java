/*
 * Carries only a success flag and a message; success is false when unset.
 */
package com.braridex.data.bean;

/**
 * 绑定收款码的结果
 */
public class BindReceiptCodeBean {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
