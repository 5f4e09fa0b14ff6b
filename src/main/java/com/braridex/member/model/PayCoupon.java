/*
 * Holds one coupon a member can apply on the payment page, all as Strings: its owner (memberID,
 * memPhone), code, fetch type, validity dates, original and current amounts, discount, template
 * and status. Each field has a plain getter and setter that store the value unchanged. Nothing
 * links fields to one another; for instance, setting couponStatus never touches the dates.
 * toString lists every field except templateID and couponStatus, so log output from it will not
 * show those two.
 */
package com.braridex.member.model;

/**
 * 存储支付页面需要的优惠券
 */
public class PayCoupon {
    private String couponID;
    private String couponURL;
    private String couponName;

    /**
     * memPhone and memberID are independent values; setting one neither fills nor checks the
     * other.
     */
    private String memPhone;
    private String couponCode;
    /**
     * Dates and amounts are kept as raw text. Nothing checks that the start date precedes the end
     * date, or that the current amount is below the original.
     */
    private String couponStartDate;
    private String couponEndDate;
    private String couponOrigAmount;
    private String couponCurrAmount;

    private String memberID;
    private String fetchType;
    private String discount;
    private String templateID;
    private String couponStatus;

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


    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getFetchType() {
        return fetchType;
    }

    public void setFetchType(String fetchType) {
        this.fetchType = fetchType;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }
    public String getCouponURL() {
        return couponURL;
    }

    public void setCouponURL(String couponURL) {
        this.couponURL = couponURL;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
    public String getMemPhone() {
        return memPhone;
    }

    public void setMemPhone(String memPhone) {
        this.memPhone = memPhone;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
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

    /**
     * Values are appended without quotes, so an unset field prints as the word null, as in
     * couponCode=null. The output is wrapped as PayCoupon [ ... ].
     */
    @Override
    public String toString() {
        return "PayCoupon [couponID=" + couponID + ", couponURL=" + couponURL
                + ", couponName=" + couponName + ", memPhone=" + memPhone
                + ", couponCode=" + couponCode + ", couponStartDate="
                + couponStartDate + ", couponEndDate=" + couponEndDate
                + ", couponOrigAmount=" + couponOrigAmount
                + ", couponCurrAmount=" + couponCurrAmount + ", memberID="
                + memberID + ", fetchType=" + fetchType + ", discount="
                + discount + "]";
    }
}
