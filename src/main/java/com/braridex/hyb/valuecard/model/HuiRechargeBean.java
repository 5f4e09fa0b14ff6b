/*
 * Describes one recharge entry: date, recharged amount, amount before the recharge, resulting
 * balance and a given amount, all kept as strings. Getters and setters pass values through
 * untouched, and toString prints them in quotes for logging.
 */
package com.braridex.hyb.valuecard.model;

public class HuiRechargeBean {

    private String rechargeDate;
    private String rechargeAmount;
    /**
     * Stored as given. No sum with rechargeAmount or giveAmount is computed here to check the
     * balance.
     */
    private String rechargeBeforeAmount;
    private String balance;
    private String giveAmount;

    public String getRechargeDate() {
        return rechargeDate;
    }

    public void setRechargeDate(String rechargeDate) {
        this.rechargeDate = rechargeDate;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeBeforeAmount() {
        return rechargeBeforeAmount;
    }

    public void setRechargeBeforeAmount(String rechargeBeforeAmount) {
        this.rechargeBeforeAmount = rechargeBeforeAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public void setGiveAmount(String giveAmount) {
        this.giveAmount = giveAmount;
    }

    /**
     * Fields print in declaration order. A null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "HuiRechargeBean{" +
                "rechargeDate='" + rechargeDate + '\'' +
                ", rechargeAmount='" + rechargeAmount + '\'' +
                ", rechargeBeforeAmount='" + rechargeBeforeAmount + '\'' +
                ", balance='" + balance + '\'' +
                ", giveAmount='" + giveAmount + '\'' +
                '}';
    }
}
