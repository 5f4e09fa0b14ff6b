/*
 * Carries one order record: an order number, payable and paid amounts, a status and a memCode, all
 * kept as unparsed strings. Each setter simply stores its field and each getter returns it.
 * Nothing here links the two amounts or limits the status values.
 */
package com.braridex.hyb.huiorder.model;

public class HuiOrderFlowBean {
    private String orderNo;
    private String payableAmount;
    private String paidAmount;
    private String status;
    private String memCode;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMemCode(String memCode) {
        this.memCode = memCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getMemCode() {
        return memCode;
    }

    /**
     * Lists all five fields in declaration order, each in single quotes, so unset fields read as
     * 'null'.
     */
    @Override
    public String toString() {
        return "HuiOrderFlowBean{" +
                "orderNo='" + orderNo + '\'' +
                ", payableAmount='" + payableAmount + '\'' +
                ", paidAmount='" + paidAmount + '\'' +
                ", status='" + status + '\'' +
                ", memCode='" + memCode + '\'' +
                '}';
    }
}
