/*
 * Holds a merchant's summary figures: member counts, paid amounts and transaction counts for
 * yesterday and for all time, today's birthday count, and a balance. Every figure is a String
 * exposed through a getter only, so numbers must be parsed before any comparison or arithmetic.
 */
package com.braridex.hyb.valuecard.model;

/**
 * 商户概况 (首页弹框): merType "0" 时看会员数, 其余看惠买单金额、笔数和余额
 */
public class MemberInfoData {
    private String merType;
    private String ydayNumNewMem;         //昨日新增会员
    private String histNumMem;            //历史会员总数
    private String todayBirthdayNumMem;   //今日生日会员
    private String ydayHmdPaidAmount;     //昨日惠买单金额
    private String ydayHmdTransCount;     //昨日惠买单笔数
    private String histHmdPaidAmount;     //历史惠买单金额
    private String histHmdTransCount;     //历史惠买单笔数
    private String balance;               //余额

    public String getMerType() {
        return merType;
    }

    public String getYdayNumNewMem() {
        return ydayNumNewMem;
    }

    public String getHistNumMem() {
        return histNumMem;
    }

    public String getTodayBirthdayNumMem() {
        return todayBirthdayNumMem;
    }

    public String getYdayHmdPaidAmount() {
        return ydayHmdPaidAmount;
    }

    public String getYdayHmdTransCount() {
        return ydayHmdTransCount;
    }

    public String getHistHmdPaidAmount() {
        return histHmdPaidAmount;
    }

    public String getHistHmdTransCount() {
        return histHmdTransCount;
    }

    public String getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        // Only merType, histNumMem and balance appear in this text, so logs show none of the
        // yesterday, birthday or transaction figures.
        return "MemberInfoData{merType=" + merType + ", histNumMem=" + histNumMem + ", balance=" + balance + "}";
    }
}
