/*
 * Holds a trade summary as strings: a balance, a record count, summed paid and payable amounts and
 * a vcTransAmount. The setters and getters only store and return each field. Nothing here checks
 * that the paid and payable sums agree or that the count is numeric.
 */
package com.braridex.hyb.huiorder.model;

public class HuiOrderTradeSummaryBean {
    private String balance;
    private String count;
    private String sumPaidAmount;
    private String sumPayableAmount;
    private String vcTransAmount;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setSumPaidAmount(String sumPaidAmount) {
        this.sumPaidAmount = sumPaidAmount;
    }

    public void setSumPayableAmount(String sumPayableAmount) {
        this.sumPayableAmount = sumPayableAmount;
    }

    public void setVcTransAmount(String vcTransAmount) {
        this.vcTransAmount = vcTransAmount;
    }

    public String getBalance() {
        return balance;
    }

    public String getCount() {
        return count;
    }

    public String getSumPayableAmount() {
        return sumPayableAmount;
    }

    public String getSumPaidAmount() {
        return sumPaidAmount;
    }

    public String getVcTransAmount() {
        return vcTransAmount;
    }

    /**
     * The printed order puts sumPaidAmount before sumPayableAmount, which differs from the getter
     * order. All five fields appear quoted, and unset ones show as 'null'.
     */
    @Override
    public String toString() {
        return "HuiOrderTradeSummaryBean{" +
                "balance='" + balance + '\'' +
                ", count='" + count + '\'' +
                ", sumPaidAmount='" + sumPaidAmount + '\'' +
                ", sumPayableAmount='" + sumPayableAmount + '\'' +
                ", vcTransAmount='" + vcTransAmount + '\'' +
                '}';
    }
}
