/*
 * All three fields are strings; check status before using orderNo or orderString, which may be
 * null.
 */
package com.braridex.data.bean;

/**
 * 电子发票服务费下单结果: status "0" 时带订单号和支付串
 */
public class ElecInvoiceBean {

    private String status;
    private String orderNo;
    private String orderString;

    public String getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderString() {
        return orderString;
    }
}
