/*
 * Receipt-code list: a success flag, a message and a list of codes; each ObjBean describes one
 * code with its QR id and URL, merchant and shop names, bound device, and deposit, settlement and
 * rebate flags and amounts.
 */
package com.braridex.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收款码列表
 */
public class CollectionCodeBean {
    private boolean success;
    private String msg;
    /**
     * Null when absent.
     */
    private List<ObjBean> obj;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * Serializable so a single entry can be handed on whole; every field is a string, including
     * flags and amounts, so callers compare and parse text.
     */
    public static class ObjBean implements Serializable {
        private String QRTID;
        private String QRURL;
        private String RNAME;
        private String SHOPNAME;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String bindDate;
        private String deviceModel;
        private String deviceNo;
        private String deviceText;
        private String deviceUrl;
        /**
         * The is-prefixed fields are strings, not booleans, so their values must be compared as
         * text.
         */
        private String isDeposit;
        private String isFailure;
        private String isReach;
        private String isSettle;
        private String payDeposit;
        private String quickpayFlg;
        /**
         * Amounts and day counts are text too; parse them before arithmetic, and expect null when
         * a key is missing.
         */
        private String reachTransAmount;
        private String rebateDays;
        private String timeDiff;
        private String transAmount;

        public String getQRTID() {
            return QRTID;
        }

        public String getQRURL() {
            return QRURL;
        }

        public String getRNAME() {
            return RNAME;
        }

        public String getSHOPNAME() {
            return SHOPNAME;
        }

        public String getBindDate() {
            return bindDate;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getDeviceText() {
            return deviceText;
        }

        public String getDeviceUrl() {
            return deviceUrl;
        }

        public String getIsDeposit() {
            return isDeposit;
        }

        public String getIsFailure() {
            return isFailure;
        }

        public String getIsReach() {
            return isReach;
        }

        public String getIsSettle() {
            return isSettle;
        }

        public String getPayDeposit() {
            return payDeposit;
        }

        public String getQuickpayFlg() {
            return quickpayFlg;
        }

        public String getReachTransAmount() {
            return reachTransAmount;
        }

        public String getRebateDays() {
            return rebateDays;
        }

        public String getTimeDiff() {
            return timeDiff;
        }

        public String getTransAmount() {
            return transAmount;
        }
    }
}
