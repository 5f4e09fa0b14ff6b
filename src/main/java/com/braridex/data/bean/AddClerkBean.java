/*
 * Standalone result with status and message as text and a merId string; it does not extend
 * BaseBean.
 */
package com.braridex.data.bean;

/**
 * 添加店员的结果: merId 为新店员的 id
 */
public class AddClerkBean {
    private String status;
    private String message;
    private String merId;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMerId() {
        return merId;
    }
}
