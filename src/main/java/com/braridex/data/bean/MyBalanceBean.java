/*
 * Withdrawal result with a success flag, false when unset, and a message.
 */
package com.braridex.data.bean;

/**
 * 余额提现的结果
 */
public class MyBalanceBean {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
