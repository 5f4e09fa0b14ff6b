/*
 * Success flag read through getSuccess plus a message; success is false when unset.
 */
package com.braridex.data.bean;

/**
 * 提交结算卡变更的结果
 */
public class CommitDataBean {
    private boolean success;
    private String msg;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
