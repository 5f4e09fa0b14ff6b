/*
 * Plain holder for a merchant id and five certificate image strings: a business licence, the front
 * and back of an identity card, and the front and back of a bank card, per the field comments.
 * Each getter returns the stored field and each setter overwrites it without checks, so a field
 * that was never set reads as null.
 */
package com.braridex.hyb.member.model;

public class Certificate {
    /**
     * Merchant identifier, stored as text and never parsed by this class.
     */
    private String merchantid;
    private String businessLicence;//营业执照
    private String attnPositive;//正面身份证
    private String attnNegative;//背面身份证
    private String legalCardPositive;//银行正面卡
    private String legalCardNegative;//银行背面卡

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public String getAttnNegative() {
        return attnNegative;
    }

    public void setAttnNegative(String attnNegative) {
        this.attnNegative = attnNegative;
    }

    public String getAttnPositive() {
        return attnPositive;
    }

    public void setAttnPositive(String attnPositive) {
        this.attnPositive = attnPositive;
    }

    public String getBusinessLicence() {
        return businessLicence;
    }

    public void setBusinessLicence(String businessLicence) {
        this.businessLicence = businessLicence;
    }

    public String getLegalCardNegative() {
        return legalCardNegative;
    }

    public void setLegalCardNegative(String legalCardNegative) {
        this.legalCardNegative = legalCardNegative;
    }

    public String getLegalCardPositive() {
        return legalCardPositive;
    }

    public void setLegalCardPositive(String legalCardPositive) {
        this.legalCardPositive = legalCardPositive;
    }
}
