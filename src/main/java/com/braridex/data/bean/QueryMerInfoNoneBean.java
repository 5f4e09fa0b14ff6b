/*
 * Carries only a merchant name; getMerchantName returns null until it is set.
 */
package com.braridex.data.bean;

/**
 * 未进件商户的信息
 */
public class QueryMerInfoNoneBean {
    private String merchantName;

    public String getMerchantName() {
        return merchantName;
    }
}
