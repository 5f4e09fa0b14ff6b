package com.braridex.data.bean;

import java.io.Serializable;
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

    public static class BankInfo implements Serializable {
        private String name;
        private String paymentBank;
        private String paymentBankImg;
        private String paymentLine;

        public String getName() {
            return name;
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
}
