/*
 * Holds one row of per-sub-merchant transaction totals: a count, the subMerId and subMerName, a
 * summed paid amount and a vcTransAmount. Every field is a String with a plain getter and setter
 * and no validation, so the caller must do any numeric parsing or formatting.
 */
package com.braridex.hyb.huiorder.model;

public class BranchShopTransBean {
    private String count;
    private String subMerId;
    private String subMerName;
    private String sumPaidAmount;
    private String vcTransAmount;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSubMerId() {
        return subMerId;
    }

    public void setSubMerId(String subMerId) {
        this.subMerId = subMerId;
    }

    public String getSubMerName() {
        return subMerName;
    }

    public void setSubMerName(String subMerName) {
        this.subMerName = subMerName;
    }

    public String getSumPaidAmount() {
        return sumPaidAmount;
    }

    public void setSumPaidAmount(String sumPaidAmount) {
        this.sumPaidAmount = sumPaidAmount;
    }

    public String getVcTransAmount() {
        return vcTransAmount;
    }

    public void setVcTransAmount(String vcTransAmount) {
        this.vcTransAmount = vcTransAmount;
    }

    /**
     * Prints every field in single quotes, so in logs a field that was never set shows as 'null'
     * and an empty one shows as ''.
     */
    @Override
    public String toString() {
        return "BranchShopTransBean{" +
                "count='" + count + '\'' +
                ", subMerId='" + subMerId + '\'' +
                ", subMerName='" + subMerName + '\'' +
                ", sumPaidAmount='" + sumPaidAmount + '\'' +
                ", vcTransAmount='" + vcTransAmount + '\'' +
                '}';
    }
}
