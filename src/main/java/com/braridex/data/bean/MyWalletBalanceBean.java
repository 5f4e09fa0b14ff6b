/*
 * Only obj is exposed; callers read the int STATUS inside it.
 */
package com.braridex.data.bean;

/**
 * 钱包状态 (URL.QUERY_WALLET_BALANCE 的回答): obj.STATUS 为 1 时钱包已开通
 */
public class MyWalletBalanceBean {
    private boolean success;
    private String msg;
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * An int, so a missing value reads as 0.
         */
        private int STATUS;

        public int getSTATUS() {
            return STATUS;
        }
    }
}
