/*
 * Extends BaseBean with three strings for the merchant's ID, name and code, each exposed by a
 * getter and null when not present.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

/**
 * 注册 (merchant/lmf/register.do) 与修改密码 (merchant/repassword.do) 的返回: 商户编号、名称和商户码
 */
public class SetPasswordBean extends BaseBean {

    private String merchantID;
    private String merchantName;
    private String merchantCode;

    public String getMerchantID() {
        return merchantID;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantCode() {
        return merchantCode;
    }
}
