/*
 * Carries one recent Hui-order trade as a flat set of read-only strings: its identity, time and
 * payer, several money amounts, a status, discount values, a member code and a balance. Amounts
 * stay as text, so any arithmetic or comparison needs the caller to parse them. A field that was
 * never filled reads as null.
 */
package com.braridex.hyb.huiorder.model;


/**
 * 惠买单近期交易: 一笔订单
 */
public class HuiOrederTradeBean {
    private String orderNo;
    private String orderDate;
    private String username;
    /**
     * None of the amount getters parse or check their values here, so an empty or non-numeric
     * string reaches the caller unchanged.
     */
    private String payableAmount;
    private String notdiscountAmount;
    private String transAmount;
    private String paidAmount;
    private String rewardAmount;
    private String status;
    private String merDiscount;
    private String discount;
    private String memCode;
    private String balance;
    private String noDisamountFee;
    private String couponAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getUsername() {
        return username;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public String getNotdiscountAmount() {
        return notdiscountAmount;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getMerDiscount() {
        return merDiscount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getMemCode() {
        return memCode;
    }

    public String getBalance() {
        return balance;
    }

    public String getNoDisamountFee() {
        return noDisamountFee;
    }

    public String getCouponAmount() {
        return couponAmount;
    }
}
