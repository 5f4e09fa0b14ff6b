/*
 * Merchant list: a success flag, a message and entries, each a MID plus a nested MerchantInfoModel
 * holding the merchant name.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 报单查询的商户列表
 */
public class CompanyUserBean {
    private boolean success;
    private String msg;
    private List<ObjEntity> obj;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<ObjEntity> getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String MID;
        /**
         * May be null; check before calling getRname.
         */
        private MerchantInfoModel merchantInfoModel;

        public String getMID() {
            return MID;
        }

        public MerchantInfoModel getMerchantInfoModel() {
            return merchantInfoModel;
        }
    }

    /**
     * Static nested, not inside ObjEntity, so other classes can name it as
     * CompanyUserBean.MerchantInfoModel.
     */
    public static class MerchantInfoModel {
        private String rname;

        public String getRname() {
            return rname;
        }
    }
}
