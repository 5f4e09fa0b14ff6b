/*
 * Pairs a summed transaction amount with a transaction count, both strings with plain getters and
 * setters.
 */
package com.braridex.hyb.huiorder.model;

public class MustPaySumBean {
    private String sumTransAmount;
    private String transCount;

    public String getSumTransAmount() {
        return sumTransAmount;
    }

    public void setSumTransAmount(String sumTransAmount) {
        this.sumTransAmount = sumTransAmount;
    }

    public String getTransCount() {
        return transCount;
    }

    public void setTransCount(String transCount) {
        this.transCount = transCount;
    }

    /**
     * Prints both fields in single quotes, so an unset value appears as 'null'.
     */
    @Override
    public String toString() {
        return "MustPaySumBean{" +
                "sumTransAmount='" + sumTransAmount + '\'' +
                ", transCount='" + transCount + '\'' +
                '}';
    }
}
