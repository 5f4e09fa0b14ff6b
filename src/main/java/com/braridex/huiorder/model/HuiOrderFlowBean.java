/*
 * Holds one order record as five string fields, each written by a plain setter and read by a plain
 * getter, with a toString that prints every field in quotes.
 */
package com.braridex.huiorder.model;

public class HuiOrderFlowBean
{
    private String orderNo;
    /**
     * Amounts are stored exactly as given. Nothing here parses, validates or compares them, so
     * callers must convert them before doing any arithmetic.
     */
    private String payableAmount;
    private String paidAmount;
    private String status;
    private String memCode;

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public void setPayableAmount(String payableAmount)
    {
        this.payableAmount = payableAmount;
    }

    public void setPaidAmount(String paidAmount)
    {
        this.paidAmount = paidAmount;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setMemCode(String memCode)
    {
        this.memCode = memCode;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public String getPayableAmount()
    {
        return payableAmount;
    }

    public String getPaidAmount()
    {
        return paidAmount;
    }

    public String getStatus()
    {
        return status;
    }

    public String getMemCode()
    {
        return memCode;
    }

    @Override
    public String toString()
    {
        // A null field prints as the word null inside quotes, e.g. orderNo='null', so an unset
        // field looks the same as one set to the string "null".
        return "HuiOrderFlowBean{" +
                "orderNo='" + orderNo + '\'' +
                ", payableAmount='" + payableAmount + '\'' +
                ", paidAmount='" + paidAmount + '\'' +
                ", status='" + status + '\'' +
                ", memCode='" + memCode + '\'' +
                '}';
    }
}
