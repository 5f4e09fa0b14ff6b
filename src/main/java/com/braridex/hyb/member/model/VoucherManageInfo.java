/*
 * Carries one member's voucher figures, namely counts available, exchanged and used and a total
 * amount, alongside the member's id and name. Every value is a string stored and returned
 * unchanged through plain accessors.
 */
package com.braridex.hyb.member.model;

/**
 * Per-member voucher totals. Nothing here keeps the counts and amount consistent with one another.
 */
public class VoucherManageInfo {
    /**
     * memberID and memberName are set separately, and nothing here checks that the name belongs to
     * the id.
     */
    private String memberID;
    /**
     * Counts arrive as strings. Parse them before comparing, since as text "10" sorts before "9".
     */
    private String canUseCount;

    private String exchangeCount;
    private String hasUseCount;
    /**
     * The amount is also text, so sums or comparisons need it parsed first. Null stays null until
     * its setter runs.
     */
    private String amountCount;
    private String memberName;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getCanUseCount() {
        return canUseCount;
    }

    public void setCanUseCount(String canUseCount) {
        this.canUseCount = canUseCount;
    }

    public String getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(String exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public String getHasUseCount() {
        return hasUseCount;
    }

    public void setHasUseCount(String hasUseCount) {
        this.hasUseCount = hasUseCount;
    }

    public String getAmountCount() {
        return amountCount;
    }

    public void setAmountCount(String amountCount) {
        this.amountCount = amountCount;
    }
}
