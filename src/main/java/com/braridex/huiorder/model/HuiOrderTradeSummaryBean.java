/*
 * Holds a summary of trade figures as five string fields with plain setters and getters, plus a
 * toString that lists every field.
 */
package com.braridex.huiorder.model;

public class HuiOrderTradeSummaryBean
{
    private String balance;
    /**
     * The count is text, not a number, and it is stored unchanged: "12" and "abc" are both
     * accepted.
     */
    private String count;
    /**
     * Nothing keeps the two sums consistent with each other or with count, because each setter
     * writes its own field independently.
     */
    private String sumPaidAmount;
    private String sumPayableAmount;
    private String vcTransAmount;

    public void setBalance(String balance)
    {
        this.balance = balance;
    }

    public void setCount(String count)
    {
        this.count = count;
    }

    public void setSumPaidAmount(String sumPaidAmount)
    {
        this.sumPaidAmount = sumPaidAmount;
    }

    public void setSumPayableAmount(String sumPayableAmount)
    {
        this.sumPayableAmount = sumPayableAmount;
    }

    public void setVcTransAmount(String vcTransAmount)
    {
        this.vcTransAmount = vcTransAmount;
    }

    public String getBalance()
    {
        return balance;
    }

    public String getCount()
    {
        return count;
    }

    public String getSumPayableAmount()
    {
        return sumPayableAmount;
    }

    public String getSumPaidAmount()
    {
        return sumPaidAmount;
    }

    public String getVcTransAmount()
    {
        return vcTransAmount;
    }

    @Override
    public String toString()
    {
        // Fields are printed in declaration order, with the paid sum before the payable sum, which
        // is not the order of the getters.
        return "HuiOrderTradeSummaryBean{" +
                "balance='" + balance + '\'' +
                ", count='" + count + '\'' +
                ", sumPaidAmount='" + sumPaidAmount + '\'' +
                ", sumPayableAmount='" + sumPayableAmount + '\'' +
                ", vcTransAmount='" + vcTransAmount + '\'' +
                '}';
    }
}
