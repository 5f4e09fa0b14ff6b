/*
 * Adds cardType to the inherited status, bank name, image and line number.
 */
package com.braridex.data.bean;

/**
 * 银行卡号对应的银行和卡类型
 */
public class BankInfoBean extends BankCardListBean {
    private String cardType;

    public String getCardType() {
        return cardType;
    }
}
