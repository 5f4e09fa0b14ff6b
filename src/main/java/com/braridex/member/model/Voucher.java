/*
 * Describes one voucher with twenty String fields covering its identifiers, name, amount, validity
 * dates, code, merchant, type, original and current price, image, content, claimed count, limit
 * settings and discount. Every field is read and written through a getter and setter that store
 * the value as given, and toString prints all twenty on one line for logging. couponTempleID and
 * templateID are two independent fields, as are ID and Tv_id, so setting one never fills its
 * counterpart.
 */
package com.braridex.member.model;

public class Voucher {
    /**
     * Unlike the rest, Tv_id, ID and Amount start with a capital letter, and their setters rely on
     * that case difference.
     */
    private String Tv_id;
    private String couponTempleID;
    private String ID;
    private String couponName;
    private String Amount;
    private String startDate;
    private String endDate;
    private String couponCode;
    private String merchantID;
    private String couponType;
    private String origAmount;
    private String currAmount;
    private String couponImage;
    private String couponContent;
    /**
     * soldCount, limitCount and count are separate strings. Nothing here compares the claimed
     * count with the limit or with isLimitGiveoutcount.
     */
    private String soldCount;    //已领个数
    private String isLimitGiveoutcount;
    private String limitCount;
    private String count;
    private String templateID;

    private String discount;     //折扣

    public String getTv_id() {
        return Tv_id;
    }

    /**
     * The parameter tv_id differs from the field Tv_id only in case, and Java names are
     * case-sensitive, so this bare assignment writes the field. If the parameter were renamed to
     * Tv_id, the line would assign the parameter to itself unless this. were added.
     */
    public void setTv_id(String tv_id) {
        Tv_id = tv_id;
    }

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

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getOrigAmount() {
        return origAmount;
    }

    public void setOrigAmount(String origAmount) {
        this.origAmount = origAmount;
    }

    public String getCurrAmount() {
        return currAmount;
    }

    public void setCurrAmount(String currAmount) {
        this.currAmount = currAmount;
    }

    public String getCouponImage() {
        return couponImage;
    }

    public void setCouponImage(String couponImage) {
        this.couponImage = couponImage;
    }

    public String getCouponContent() {
        return couponContent;
    }

    public void setCouponContent(String couponContent) {
        this.couponContent = couponContent;
    }

    public String getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(String soldCount) {
        this.soldCount = soldCount;
    }

    public String getIsLimitGiveoutcount() {
        return isLimitGiveoutcount;
    }

    public void setIsLimitGiveoutcount(String isLimitGiveoutcount) {
        this.isLimitGiveoutcount = isLimitGiveoutcount;
    }

    public String getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(String limitCount) {
        this.limitCount = limitCount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponTempleID() {
        return couponTempleID;
    }

    public void setCouponTempleID(String couponTempleID) {
        this.couponTempleID = couponTempleID;
    }

    public String getID() {
        return ID;
    }

    /**
     * Uses the same case difference: iD is the parameter and ID is the field.
     */
    public void setID(String iD) {
        ID = iD;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getAmount() {
        return Amount;
    }

    /**
     * The parameter amount is assigned to the field Amount, which differs only in case.
     */
    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Concatenates the fields without quotes in declaration order, ending with discount. A voucher
     * whose couponName is unset prints couponName=null.
     */
    @Override
    public String toString() {
        return "Voucher [Tv_id=" + Tv_id + ", couponTempleID=" + couponTempleID
                + ", ID=" + ID + ", couponName=" + couponName + ", Amount="
                + Amount + ", startDate=" + startDate + ", endDate=" + endDate
                + ", couponCode=" + couponCode + ", merchantID=" + merchantID
                + ", couponType=" + couponType + ", origAmount=" + origAmount
                + ", currAmount=" + currAmount + ", couponImage="
                + couponImage + ", couponContent=" + couponContent
                + ", soldCount=" + soldCount + ", isLimitGiveoutcount="
                + isLimitGiveoutcount + ", limitCount=" + limitCount
                + ", count=" + count + ", templateID=" + templateID
                + ", discount=" + discount + "]";
    }
}
