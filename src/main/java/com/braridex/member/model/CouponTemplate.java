/*
 * Holds one coupon template's data as a plain mutable bean: each of its seventeen fields is a
 * String with a matching getter and setter, and toString renders them all for logging. Amounts,
 * counts, dates and flag-like values all arrive as text, so any caller doing arithmetic or
 * comparison must parse them itself. A field that was never set reads back as null. No setter
 * checks or converts its input, and no method depends on another having been called first.
 */
package com.braridex.member.model;

/**
 * There is no declared constructor, so the implicit no-argument one leaves every field null until
 * a setter runs.
 */
public class CouponTemplate {
    private String couponID;              //优惠卷id
    private String merchantID;            //商户id
    private String couponName;            //优惠卷名称
    private String couponURL;             //优惠卷图片
    private String couponOrigAmount;      //原价
    private String couponCurrAmount;      //现价
    private String discount;             // 折扣
    /**
     * The sold and remaining counts are independent strings; nothing here keeps their sum fixed or
     * recomputes one from the other.
     */
    private String alreadySoldCount;      //已售
    private String remainCount;           //剩余
    /**
     * Start and end dates are stored exactly as given. No method checks that the start comes
     * before the end, or that isAlreadyExpire agrees with them.
     */
    private String couponStartDate;       //开始时间
    private String couponEndDate;         //结束时间
    private String isAlreadyExpire;       //是否过期
    private String status;                //状态
    private String couponType;
    /**
     * isLimitGiveoutcount and islimit are separate fields, so setting one never changes the other.
     */
    private String isLimitGiveoutcount;
    private String templateID;
    private String islimit;


    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public String getIsLimitGiveoutcount() {
        return isLimitGiveoutcount;
    }

    public void setIsLimitGiveoutcount(String isLimitGiveoutcount) {
        this.isLimitGiveoutcount = isLimitGiveoutcount;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponURL() {
        return couponURL;
    }

    public void setCouponURL(String couponURL) {
        this.couponURL = couponURL;
    }

    public String getCouponOrigAmount() {
        return couponOrigAmount;
    }

    public void setCouponOrigAmount(String couponOrigAmount) {
        this.couponOrigAmount = couponOrigAmount;
    }

    public String getCouponCurrAmount() {
        return couponCurrAmount;
    }

    public void setCouponCurrAmount(String couponCurrAmount) {
        this.couponCurrAmount = couponCurrAmount;
    }

    public String getAlreadySoldCount() {
        return alreadySoldCount;
    }

    public void setAlreadySoldCount(String alreadySoldCount) {
        this.alreadySoldCount = alreadySoldCount;
    }

    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public String getCouponStartDate() {
        return couponStartDate;
    }

    public void setCouponStartDate(String couponStartDate) {
        this.couponStartDate = couponStartDate;
    }

    public String getCouponEndDate() {
        return couponEndDate;
    }

    public void setCouponEndDate(String couponEndDate) {
        this.couponEndDate = couponEndDate;
    }

    public String getIsAlreadyExpire() {
        return isAlreadyExpire;
    }

    public void setIsAlreadyExpire(String isAlreadyExpire) {
        this.isAlreadyExpire = isAlreadyExpire;
    }

    public String getIslimit() {
        return islimit;
    }

    public void setIslimit(String islimit) {
        this.islimit = islimit;
    }

    /**
     * Lists the fields in declaration order, each followed by its value in single quotes. For
     * example, a couponID of C7 prints as couponID='C7', and an unset field prints as
     * couponID='null'.
     */
    @Override
    public String toString() {
        return "CouponTemplate{" +
                "couponID='" + couponID + '\'' +
                ", merchantID='" + merchantID + '\'' +
                ", couponName='" + couponName + '\'' +
                ", couponURL='" + couponURL + '\'' +
                ", couponOrigAmount='" + couponOrigAmount + '\'' +
                ", couponCurrAmount='" + couponCurrAmount + '\'' +
                ", discount='" + discount + '\'' +
                ", alreadySoldCount='" + alreadySoldCount + '\'' +
                ", remainCount='" + remainCount + '\'' +
                ", couponStartDate='" + couponStartDate + '\'' +
                ", couponEndDate='" + couponEndDate + '\'' +
                ", isAlreadyExpire='" + isAlreadyExpire + '\'' +
                ", status='" + status + '\'' +
                ", couponType='" + couponType + '\'' +
                ", isLimitGiveoutcount='" + isLimitGiveoutcount + '\'' +
                ", templateID='" + templateID + '\'' +
                ", islimit='" + islimit + '\'' +
                '}';
    }
}
