/*
 * Stores one transaction entry: a pay channel, an amount, an order date and an order number, all
 * as strings. The bean applies no format to the date or the amount, so callers that sort or sum
 * entries must parse them first.
 */
package com.braridex.hyb.huiorder.model;

public class MustPayTransFlowBean {
    private String payChannel;
    private String transAmount;
    private String transOrderDate;
    private String transOrderNo;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public String getTransOrderDate() {
        return transOrderDate;
    }

    public void setTransOrderDate(String transOrderDate) {
        this.transOrderDate = transOrderDate;
    }

    public String getTransOrderNo() {
        return transOrderNo;
    }

    public void setTransOrderNo(String transOrderNo) {
        this.transOrderNo = transOrderNo;
    }

    /**
     * Emits the four fields in declaration order, each quoted, giving 'null' for any field never
     * set.
     */
    @Override
    public String toString() {
        return "MustPayTransFlowBean{" +
                "payChannel='" + payChannel + '\'' +
                ", transAmount='" + transAmount + '\'' +
                ", transOrderDate='" + transOrderDate + '\'' +
                ", transOrderNo='" + transOrderNo + '\'' +
                '}';
    }
}
