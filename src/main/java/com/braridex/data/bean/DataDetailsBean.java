/*
 * Holds a report grouped by date. Totals sit on the outer bean, and each DataBean has a date, an
 * amount, a count and a dailyTrans list of ListBean rows. Every ListBean field except isHaveHead
 * is a string.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

import java.util.List;

public class DataDetailsBean extends BaseBean<List<DataDetailsBean.DataBean>> {

    /**
     * Kept as strings; nothing here computes them from the per-date entries.
     */
    public String totalCount;
    public String totalAmt;

    public class DataBean {

        public String amount;
        public String count;
        /**
         * Not initialized, so it is null until assigned.
         */
        public List<ListBean> dailyTrans;
        public String date;

        public class ListBean {

            public String description;
            /**
             * Starts false, and nothing in this class sets it, so callers mark the rows that need
             * it.
             */
            public boolean isHaveHead = false;
            public String iconUrl;
            public String isScanPay;
            public String orderNo;
            public String payChannel;
            public String payStyle;
            public String refundAmount;
            public String sevenDate;
            public String status;
            public String tid;
            public String transAmount;
            public String transDate;
            public String transTime;
            public String refundSuccessDate;
            public String amount;
            public String count;
            public String date;

        }
    }
}
