/*
 * Holds a list of per-channel transaction rows. Each DataListBean keeps one row as public mutable
 * strings with no logic, so callers parse amounts, counts and status codes themselves. Per the
 * field notes, a transAmount of "1250" becomes 12.50 once divided by 100.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

import java.util.List;

/**
 * The BaseBean type argument is a list of DataListBean, one element per row.
 */
public class DataBean extends BaseBean<List<DataBean.DataListBean>> {

    /**
     * Non-static inner class, so building one directly needs an enclosing DataBean instance; there
     * are no getters, and fields are read and written directly.
     */
    public class DataListBean{
        /**
         * 本次查询的渠道交易总金额
         */
        public String channelAmount ;
        /**
         * 本次查询的渠道交易总笔数
         */
        public String channelCount;
        /**
         * 渠道名称
         */
        public String channelType ;
        /**
         *渠道名称（有部分用这个字段表示渠道）
         */
        public String description ;
        /**
         * 图标URL
         */
        public String iconUrl;
        /**
         * 是否是扫码 （Y：扫码 N：不是扫码）
         */
        public String isScanPay ;
        public String orderNo ;
        /**
         * 支付渠道
         */
        public String payChannel ;
        /**
         * 用这个字段做渠道判断（K00：刷卡，K04：微信，K08：支付宝，K68：微信小程序，K69：支付宝小程序等渠道）
         */
        public String payStyle;
        /**
         *退货/撤销成功时间
         */
        public String refundSuccessDate;

        public String sevenDate ;
        /**
         * 请求状态 （00：交易成功）
         */
        public String status ;
        /**
         *退货/撤销商户号
         */
        public String tid ;
        /**
         * 某一渠道交易的总金额（除以100得出值）
         */
        public String transAmount ;
        /**
         *某一渠道交易的总笔数
         */
        public String transCount;
        /**
         * Stored as a plain string; no date parsing or formatting happens in this class.
         */
        public String transDate;
        /**
         * 渠道的名称，例如（支付宝付款码，微信付，银联支付，会员卡支付）
         */
        public String transType ;
    }
}
