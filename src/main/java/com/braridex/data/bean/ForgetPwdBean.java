/*
 * Extends BaseBean with one merchantID string, kept behind a plain getter and setter.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

public class ForgetPwdBean extends BaseBean {

    private String merchantID;


    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getMerchantID() {
        return merchantID;
    }
}
