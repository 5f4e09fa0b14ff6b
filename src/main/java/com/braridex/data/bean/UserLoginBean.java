/*
 * Holds the merchant and session details of a login response on top of BaseBean, every field a
 * String behind a plain getter and setter. It shares most field names with RegisterBean but,
 * unlike it, does not override getStatus, so the inherited getStatus applies unchanged.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

public class UserLoginBean extends BaseBean {


    /**
     * Despite its is- prefix this is a String, not a boolean, so its accessors are getIsHuiShangHu
     * and setIsHuiShangHu and its value is whatever text was set.
     */
    private String isHuiShangHu;
    private String merchantID;
    private String merchantName;
    private String mid;
    private String parentID;
    private String permmisionValue;
    /**
     * Stored only as given; nothing in this class checks, refreshes or clears it.
     */
    private String sessionId;
    private String verifyResult;
    private String verifyStatus;
    /**
     * Kept as text in whatever format was set; no date parsing happens in this class.
     */
    private String sysDate;
    private String areaCode;

    public String getSysDate() {
        return sysDate;
    }

    public void setSysDate(String sysDate) {
        this.sysDate = sysDate;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getIsHuiShangHu() {
        return isHuiShangHu;
    }

    public void setIsHuiShangHu(String isHuiShangHu) {
        this.isHuiShangHu = isHuiShangHu;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getPermmisionValue() {
        return permmisionValue;
    }

    public void setPermmisionValue(String permmisionValue) {
        this.permmisionValue = permmisionValue;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    /**
     * Lists nine fields in declaration order and leaves out sysDate and areaCode, so those two
     * never appear in its output; null fields print as null.
     */
    @Override
    public String toString() {
        return "UserLoginBean{" +
                "isHuiShangHu='" + isHuiShangHu + '\'' +
                ", merchantID='" + merchantID + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", mid='" + mid + '\'' +
                ", parentID='" + parentID + '\'' +
                ", permmisionValue='" + permmisionValue + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", verifyResult='" + verifyResult + '\'' +
                ", verifyStatus='" + verifyStatus + '\'' +
                '}';
    }
}
