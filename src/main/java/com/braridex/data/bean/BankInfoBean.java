package com.braridex.data.bean;

/**
 * 银行卡号对应的银行
 */
public class BankInfoBean {
    private String status;
    private String cardType;
    private String paymentBank;
    private String paymentBankImg;
    private String paymentLine;

    public String getStatus() {
        return status;
    }

    public String getCardType() {
        return cardType;
    }

    public String getPaymentBank() {
        return paymentBank;
    }

    public String getPaymentBankImg() {
        return paymentBankImg;
    }

    public String getPaymentLine() {
        return paymentLine;
    }
}
