/*
 * Carries success plus two separate text fields, msg and message, either of which may be null
 * independently.
 */
package com.braridex.data.bean;

/**
 * 交易查询登录的结果
 */
public class TransHistoryLoginBean {
    private boolean success;
    private String msg;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }
}
