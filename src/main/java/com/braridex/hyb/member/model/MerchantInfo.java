/*
 * Holds one merchant's profile as plain strings: name, contact details, location, industry,
 * descriptive text, member rules, licence and image references, spending and opening hours. An
 * object is either built in one call by the seventeen-argument constructor or created empty and
 * filled through setters, and each getter hands back the stored reference unchanged. No accessor
 * validates or trims its value, so null and empty strings pass straight through. Two accessor
 * pairs share the id field, so writes through either pair are seen by both.
 */
package com.braridex.hyb.member.model;

/**
 * Merchant profile holder. The fields are package-private, so classes in this package can read and
 * write them directly, bypassing the accessors.
 */
public class MerchantInfo {
    String merchantName;
    /**
     * This one field backs two accessor pairs. getId/setId and getmerchantID/setmerchantID read
     * and write the same value.
     */
    String id;
    String merInfo;
    /**
     * The contact name and phone are stored separately, and no code here checks that both are
     * present or that they belong together.
     */
    String contacterName;
    String contacterPhone;
    String qq;
    String email;
    String landmark;
    String city;
    String industryType;
    String merInfoDetail;
    String address;
    String memRules;
    String merchantPhoto;
    String shopImg;
    String businessLicence;//营业执照
    /**
     * industryTypeId and industryType are written independently by the constructor and their own
     * setters, so nothing keeps the id and the type name describing the same industry.
     */
    String industryTypeId;//行业类型id
    String county;//所属区县
    /**
     * Average spending is kept as text, so it must be parsed before any arithmetic or numeric
     * comparison.
     */
    String percapitaConsume;//人均消费
    String businessHours;//营业时间

    /**
     * All seventeen parameters are Strings, so swapped arguments still compile. Callers must keep
     * this exact order. merchantPhoto and shopImg are not parameters and stay null until their
     * setters are called.
     */
    public MerchantInfo(String merchantName, String merchantID, String contacterName,
                        String contacterPhone, String qq, String email, String landmark,
                        String city, String industryType, String merInfoDetail, String address,
                        String memRules, String businessLicence, String industryTypeId, String county, String percapitaConsume, String businessHours) {
        // Each assignment copies the argument of the same name, so the field values follow
        // whatever order the caller passed the strings in.
        this.merchantName = merchantName;
        // The merchantID argument is stored in id, the same field getId returns.
        this.id = merchantID;
        this.merInfo = merInfo;
        this.contacterName = contacterName;
        this.contacterPhone = contacterPhone;
        this.qq = qq;
        this.email = email;
        this.landmark = landmark;
        this.city = city;
        this.industryType = industryType;
        this.merInfoDetail = merInfoDetail;
        this.address = address;
        this.memRules = memRules;
        this.businessLicence = businessLicence;
        this.industryTypeId = industryTypeId;
        this.county = county;
        this.percapitaConsume = percapitaConsume;
        this.businessHours = businessHours;
    }

    /**
     * businessHours has a getter but no setter. After construction it changes only through direct
     * field access from this package.
     */
    public String getBusinessHours() {
        return businessHours;
    }

    public String getPercapitaConsume() {
        return percapitaConsume;
    }

    public void setPercapitaConsume(String percapitaConsume) {
        this.percapitaConsume = percapitaConsume;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getBusinessLicence() {
        return businessLicence;
    }

    public void setBusinessLicence(String businessLicence) {
        this.businessLicence = businessLicence;
    }

    /**
     * Leaves every field null so the object can be filled through setters.
     */
    public MerchantInfo() {
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Returns the same field as getId.
     */
    public String getmerchantID() {
        return id;
    }

    /**
     * Whichever of setId and setmerchantID runs last wins. For example, setId("A") followed by
     * setmerchantID("B") makes both getId and getmerchantID return "B".
     */
    public void setmerchantID(String merchantID) {
        this.id = merchantID;
    }

    public String getMerInfo() {
        return merInfo;
    }

    public void setMerInfo(String merInfo) {
        this.merInfo = merInfo;
    }

    public String getContacterName() {
        return contacterName;
    }

    public void setContacterName(String contacterName) {
        this.contacterName = contacterName;
    }

    public String getContacterPhone() {
        return contacterPhone;
    }

    public void setContacterPhone(String contacterPhone) {
        this.contacterPhone = contacterPhone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getMerInfoDetail() {
        return merInfoDetail;
    }

    public void setMerInfoDetail(String merInfoDetail) {
        this.merInfoDetail = merInfoDetail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMemRules() {
        return memRules;
    }

    public void setMemRules(String memRules) {
        this.memRules = memRules;
    }

    public String getMerchantPhoto() {
        return merchantPhoto;
    }

    public void setMerchantPhoto(String merchantPhoto) {
        this.merchantPhoto = merchantPhoto;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    /**
     * getId reads the same field the constructor's merchantID argument fills. An object made with
     * the no-argument constructor returns null here until either id setter runs.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndustryTypeId() {
        return industryTypeId;
    }

    public void setIndustryTypeId(String industryTypeId) {
        this.industryTypeId = industryTypeId;
    }
}
