/*
 * Wraps a status and a list of BankInfo entries, each adding a public name to the bank-card
 * fields.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 银行列表 (开户行或支行)
 */
public class AllBankBean {
    private String status;
    private List<BankInfo> data;

    public String getStatus() {
        return status;
    }

    public List<BankInfo> getData() {
        return data;
    }

    public static class BankInfo extends BankCardListBean {
        public String name;
    }
}
