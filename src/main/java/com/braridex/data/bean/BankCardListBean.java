/*
 * Holds status, bank name, bank image and line number as strings; being Serializable, it and every
 * subclass (BankInfoBean, AllBankBean.BankInfo) can be passed as serialized objects.
 */
package com.braridex.data.bean;

import java.io.Serializable;

/**
 * 结算卡的开户行和联行号
 */
public class BankCardListBean implements Serializable {
    private String status;
    private String paymentBank;
    private String paymentBankImg;
    private String paymentLine;

    public String getStatus() {
        return status;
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
