/*
 * Status, message and orderId, all strings; read orderId only after checking status.
 */
package com.braridex.data.bean;

/**
 * 快捷支付下单的结果: status "0" 为成功
 */
public class NoCardPayMakeOrderBean {
    private String status;
    private String msg;
    private String orderId;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }
}
