/*
 * Holds a submission result as two primitive flags and a message; both flags read false and msg
 * reads null until assigned.
 */
package com.braridex.data.bean;

/**
 * 报单提交的结果: success / msg, 会话失效时 sessionExpire 为 true
 */
public class PersonalMerchantBalanceBean {
    private boolean success;
    private String msg;
    private boolean sessionExpire;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getSessionExpire() {
        return sessionExpire;
    }
}
