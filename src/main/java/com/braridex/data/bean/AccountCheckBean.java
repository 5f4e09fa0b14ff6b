/*
 * Extends BaseBean raw, so its data is untyped; the amounts arrive instead in the obj array, read
 * as obj[0].
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

/**
 * 账本首页的交易金额: status "0" 时 obj[0] 是累计金额和今日金额
 */
public class AccountCheckBean extends BaseBean {
    private TransInformation[] obj;

    public TransInformation[] getObj() {
        return obj;
    }

    public static class TransInformation {
        /**
         * Plain doubles read as 0.0 when absent.
         */
        private double TXNAMOUNTSUM;
        private double REALTIMEALLTXN;

        public double getTXNAMOUNTSUM() {
            return TXNAMOUNTSUM;
        }

        public double getREALTIMEALLTXN() {
            return REALTIMEALLTXN;
        }
    }
}
