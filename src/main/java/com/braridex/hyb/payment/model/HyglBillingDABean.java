/*
 * Holds a parsed daily bill summary: status, total count and total amount, then one MemberDataBean
 * per day, each listing that day's TransBean entries.
 */
package com.braridex.hyb.payment.model;

import java.util.List;

/**
 * 按日汇总的交易明细 (juhebill/queryDailyBills.do): 合计笔数、金额, 每天一组
 */
public class HyglBillingDABean {

    private String status;
    private String totalCount;
    private String totalAmt;
    private List<MemberDataBean> data;

    public String getStatus() {
        return status;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public List<MemberDataBean> getData() {
        return data;
    }

    /**
     * Counts and amounts are kept as strings, as received, so callers must parse them before doing
     * any arithmetic.
     */
    public static class MemberDataBean {
        public String date;
        public String amount;
        public String count;
        public List<TransBean> dailyTrans;
    }

    public static class TransBean {
        public String transTime;
        public String transAmount;
        public String description;
        public String orderNo;
    }
}
