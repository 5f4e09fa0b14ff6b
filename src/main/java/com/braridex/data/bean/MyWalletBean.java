/*
 * Wallet assets: a success flag and obj, whose string fields carry amounts and rates, plus two int
 * fields STA and IFAUTO.
 */
package com.braridex.data.bean;

/**
 * 钱包资产: 小金库 ASSET, 余额 BALANCE, 收益等 (金额为文本, 无值时为 "null")
 */
public class MyWalletBean {
    private boolean success;
    private String msg;
    private ObjBean obj;

    public boolean isSuccess() {
        return success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * Amounts are strings and may hold the literal text "null"; compare against it before
         * parsing, or parsing will fail.
         */
        private String ASSET;
        private String BALANCE;
        private String CURAMT;
        private String NOACCMONEY;
        /**
         * Rates and interest are text as well and need the same null-text check.
         */
        private String INTERESTRATE;
        private String WANEARNING;
        private String DINTEREST;
        private String SINTEREST;
        /**
         * STA and IFAUTO are ints, so an absent value reads as 0 and cannot be told apart from a
         * sent 0.
         */
        private int STA;
        private int IFAUTO;

        public String getASSET() {
            return ASSET;
        }

        public String getBALANCE() {
            return BALANCE;
        }

        public String getCURAMT() {
            return CURAMT;
        }

        public String getNOACCMONEY() {
            return NOACCMONEY;
        }

        public String getINTERESTRATE() {
            return INTERESTRATE;
        }

        public String getWANEARNING() {
            return WANEARNING;
        }

        public String getDINTEREST() {
            return DINTEREST;
        }

        public String getSINTEREST() {
            return SINTEREST;
        }

        public int getSTA() {
            return STA;
        }

        public int getIFAUTO() {
            return IFAUTO;
        }
    }
}
