/*
 * The outer type holds only the nested BodyBean class. BodyBean is one transaction record of
 * string fields read through getters: order number, amount, time, channel, pay style, terminal id,
 * description, refund time, status flags and an icon address.
 */
package com.braridex.hyb.member.model;

/**
 * 交易流水 (/juhebill/queryJuHeBill.do 的 body 里每一笔)
 */
public class OrderTransFlowBean {

    /**
     * Static nested class, so it can be created without an OrderTransFlowBean instance.
     */
    public static class BodyBean {
        private String orderNo;             //订单号
        private String transAmount;         //交易金额
        private String transDate;           //交易时间
        private String payChannel;          //支付渠道(退款时含"退款")
        private String payStyle;            //支付方式
        private String tid;                 //终端号
        private String description;         //描述
        private String refundSuccessDate;   //退款成功时间
        private String sevenDate;           //七天内可退款
        private String status;              //交易状态
        private String isScanPay;           //是否扫码支付
        private String iconUrl;             //支付方式图标

        public String getOrderNo() {
            return orderNo;
        }

        public String getTransAmount() {
            return transAmount;
        }

        public String getTransDate() {
            return transDate;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getPayStyle() {
            return payStyle;
        }

        public String getTid() {
            return tid;
        }

        public String getDescription() {
            return description;
        }

        public String getRefundSuccessDate() {
            return refundSuccessDate;
        }

        public String getSevenDate() {
            return sevenDate;
        }

        public String getStatus() {
            return status;
        }

        public String getIsScanPay() {
            return isScanPay;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
