/*
 * Holds the merchant details of a registration response on top of BaseBean, each behind a plain
 * getter and setter. Its only logic narrows the inherited status to two values, so callers can
 * test success with one comparison.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

public class RegisterBean extends BaseBean {


    private String parentID;
    private String merchantID;  /**商户号**/
    /**
     * The property keeps the spelling permmisionValue, and its getter and setter follow it, so any
     * code naming this property must use that spelling.
     */
    private String permmisionValue;
    private String merchantName;  /**商户名称**/
    private String mid;
    private String verifyResult;
    private String verifyStatus;
    private String merchantCode;   /**商户code**/


    /*****注册是返回状态的状态码改动状态为1时为成功，其它均是失败*****/
    @Override
    public String getStatus() {
        // Only an exact "1" survives: "1" returns "1", while "2", "" or null all return "0".
        // Calling equals on the literal keeps a null status from throwing.
        if ("1".equals(status))
            return status;
        else
            return "0";
    }


    public void setParentID(String parentID) {
        this.parentID = parentID;
    }


    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }


    public void setPermmisionValue(String permmisionValue) {
        this.permmisionValue = permmisionValue;
    }


    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }


    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }


    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }


    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getParentID() {
        return parentID;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getPermmisionValue() {
        return permmisionValue;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMid() {
        return mid;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public String getMerchantCode() {
        return merchantCode;
    }
}
