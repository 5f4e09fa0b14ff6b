/*
 * Carries a member's name, phone number and transaction date for a cashback entry, all as strings
 * with plain getters and setters and no checks.
 */
package com.braridex.hyb.valuecard.model;

public class ValuecardhuiCashbackBean {

    private String memName;
    private String memCellphone;
    private String transDate;

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public String getMemCellphone() {
        return memCellphone;
    }

    public void setMemCellphone(String memCellphone) {
        this.memCellphone = memCellphone;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }
}
